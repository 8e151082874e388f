package unnamed;

import org.chromium.support_lib_boundary.SystemWebView;

import java.util.concurrent.Executor;

/**
 * Sets the WebView's process-wide proxy override; onApplied runs on the executor once it holds.
 */
public final class ProxyController {
    public static final ProxyController instance = new ProxyController();

    public void setRules(ProxyRules rules, Executor executor, Runnable onApplied) {
        String[][] servers = new String[rules.proxyRules.size()][];
        for (int i = 0; i < servers.length; i++) {
            servers[i] = new String[] {"*", rules.proxyRules.get(i).url};
        }
        SystemWebView.INSTANCE.setProxyOverride(servers, rules.bypassRules.toArray(new String[0]), onApplied, executor);
    }
}
