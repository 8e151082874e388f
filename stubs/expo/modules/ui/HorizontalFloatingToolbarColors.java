// Stand-in for expo-ui's HorizontalFloatingToolbar colors value (used only as a type here).
package expo.modules.ui;

public class HorizontalFloatingToolbarColors {
}
