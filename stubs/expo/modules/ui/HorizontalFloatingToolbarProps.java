// Stand-in for expo-ui's HorizontalFloatingToolbar props: read through getters, written through the fields.
package expo.modules.ui;

import java.util.List;

public class HorizontalFloatingToolbarProps {
    public HorizontalFloatingToolbarVariant variant;
    public HorizontalFloatingToolbarColors colors;
    public List modifiers;

    public HorizontalFloatingToolbarVariant getVariant() {
        return variant;
    }

    public HorizontalFloatingToolbarColors getColors() {
        return colors;
    }

    public List getModifiers() {
        return modifiers;
    }
}
