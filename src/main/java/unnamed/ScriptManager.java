/*
 * Wraps the boundary provider the system WebView hands out for one WebView and uses it to add
 * scripts that run at document start. addDocumentStartScript builds a new wrapper on every call,
 * passes the origin rules as an array, and returns the provider's handle inside a ProfileManager
 * that has no store.
 */
package unnamed;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.SystemWebView;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

import java.util.Set;

/**
 * A WebView's boundary provider (controllerFor) and the document-start scripts added through it.
 */
public final class ScriptManager {
    public final WebViewProviderBoundaryInterface provider;

    private ScriptManager(WebViewProviderBoundaryInterface provider) {
        this.provider = provider;
    }

    public static ScriptManager controllerFor(WebView web) {
        return new ScriptManager(SystemWebView.INSTANCE.providerFor(web));
    }

    public static ScriptHandler addDocumentStartScript(WebView web, String script, Set<String> allowedOriginRules) {
        // The array follows the set's iteration order.
        return new ProfileManager(null, controllerFor(web).provider.addDocumentStartJavaScript(script, allowedOriginRules.toArray(new String[0])));
    }
}
