// Stand-in for expo-ui's RNHostView: a host view that can be marked as the layout root.
package expo.modules.ui;

public class RNHostView {
    public boolean layoutRoot;

    public void setLayoutRoot$expo_ui_release(boolean value) {
        layoutRoot = value;
    }
}
