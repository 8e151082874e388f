// Stands for the installed System WebView's side of the boundary, in memory: its supported feature
// list, the profile store, each WebView's profile and document-start scripts, and the proxy override.
package org.chromium.support_lib_boundary;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

public final class SystemWebView implements ProfileStoreBoundaryInterface {
    public static final SystemWebView INSTANCE = new SystemWebView();

    public final Set<String> features = new HashSet<>(Arrays.asList("MULTI_PROFILE", "PROXY_OVERRIDE", "DOCUMENT_START_SCRIPT"));
    public final Set<String> profiles = new TreeSet<>(Arrays.asList("Default"));
    public final Map<WebView, String> profileOf = new WeakHashMap<>();
    public final Map<WebView, List<String>> scripts = new WeakHashMap<>();
    public String[][] proxyRules;

    @Override
    public synchronized Object getOrCreateProfile(String name) {
        profiles.add(name);
        return name;
    }

    @Override
    public synchronized List<String> getAllProfileNames() {
        return new ArrayList<>(profiles);
    }

    @Override
    public synchronized boolean deleteProfile(String name) {
        if (name.equals("Default") || profileOf.containsValue(name)) {
            throw new IllegalStateException("Profile in use: " + name);
        }
        return profiles.remove(name);
    }

    public WebViewProviderBoundaryInterface providerFor(WebView web) {
        return new WebViewProviderBoundaryInterface() {
            @Override
            public void setProfile(String profileName) {
                synchronized (SystemWebView.this) {
                    profileOf.put(web, profileName);
                }
            }

            // In this stub allowedOriginRules is ignored, so each script applies to every origin,
            // unlike the System WebView, which injects it only where the origin matches those
            // rules.
            @Override
            public ScriptHandlerBoundaryInterface addDocumentStartJavaScript(String script, String[] allowedOriginRules) {
                synchronized (SystemWebView.this) {
                    scripts.computeIfAbsent(web, webView -> new ArrayList<>()).add(script);
                }
                return () -> {
                    synchronized (SystemWebView.this) {
                        scripts.get(web).remove(script);
                    }
                };
            }
        };
    }

    /**
     * In this stub bypassRules is ignored, unlike the System WebView, which sends hosts matching
     * those rules around the proxy.
     */
    public void setProxyOverride(String[][] rules, String[] bypassRules, Runnable listener, Executor executor) {
        synchronized (this) {
            proxyRules = rules;
        }
        executor.execute(listener);
    }
}
