package unnamed;

/**
 * One tab's upstream: an HTTP proxy, a SOCKS5 proxy (socks), or direct when host is null.
 */
public final class ProxyConfig {
    public final String host;
    public final int port;
    public final String user;
    public final String password;
    public final boolean socks;

    public ProxyConfig(String host, int port, String user, String password, boolean socks) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
        this.socks = socks;
    }
}
