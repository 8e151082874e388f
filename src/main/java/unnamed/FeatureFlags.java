package unnamed;

import org.chromium.support_lib_boundary.SystemWebView;

/**
 * Whether the installed WebView supports a named feature (MULTI_PROFILE, PROXY_OVERRIDE,
 * DOCUMENT_START_SCRIPT).
 */
public final class FeatureFlags {
    public static boolean isEnabled(String feature) {
        synchronized (SystemWebView.INSTANCE) {
            return SystemWebView.INSTANCE.features.contains(feature);
        }
    }
}
