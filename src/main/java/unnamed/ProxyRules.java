package unnamed;

import java.util.List;

/**
 * A proxy override: the servers in order and the hosts that bypass them.
 */
public final class ProxyRules {
    public final List<ProxyServerRule> proxyRules;
    public final List<String> bypassRules;

    public ProxyRules(List<ProxyServerRule> proxyRules, List<String> bypassRules) {
        this.proxyRules = proxyRules;
        this.bypassRules = bypassRules;
    }
}
