// Stand-in for expo-ui's HorizontalFloatingToolbar variant value (used only as a type here).
package expo.modules.ui;

public class HorizontalFloatingToolbarVariant {
}
