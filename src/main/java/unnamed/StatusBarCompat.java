package unnamed;

import android.view.Window;

/**
 * Turns off the contrast scrim the system may draw behind the status bar.
 */
public abstract class StatusBarCompat {
    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }
}
