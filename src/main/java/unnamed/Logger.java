/*
 * Writes debug messages to Android's log, always under one fixed tag.
 */
package unnamed;

import android.util.Log;

public final class Logger {
    public static void d(String msg) {
        Log.d("DorvirenTabs", msg);
    }
}
