package unnamed;

/**
 * One proxy server of an override, applied to every URL scheme.
 */
public final class ProxyServerRule {
    public final String url;

    public ProxyServerRule(String url) {
        this.url = url;
    }
}
