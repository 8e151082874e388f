// Stands for the System WebView boundary's per-WebView provider.
package org.chromium.support_lib_boundary;

public interface WebViewProviderBoundaryInterface {
    void setProfile(String profileName);

    ScriptHandlerBoundaryInterface addDocumentStartJavaScript(String script, String[] allowedOriginRules);
}
