/*
 * Accepts proxy clients on a server socket and serves each one on ProxyConnector.executor. A
 * client must send a Proxy-Authorization Basic header whose user part names a tab and whose
 * password equals ProxyConnector.sessionId, or it gets a 407 challenge. The tab's ProxyConfig then
 * routes the request. Plain requests go to forwardRequest. CONNECT opens an upstream tunnel,
 * answers 200 and starts one byte pump per direction.
 */
package unnamed;

import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

/**
 * Kind 0: the loopback router's accept loop; each client is handled on ProxyConnector.executor.
 */
public final class TaskDispatcher implements Runnable {
    /**
     * Sent when no header authenticates; the socket is closed right after, which matches its
     * Connection: close.
     */
    private static final String CHALLENGE = "HTTP/1.1 407 Proxy Authentication Required\r\n"
            + "Proxy-Authenticate: Basic realm=\"dorviren-local\"\r\nContent-Length: 0\r\nConnection: close\r\n\r\n";
    private final ServerSocket listener;

    public TaskDispatcher(int kind, ServerSocket listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            while (true) {
                Socket client = listener.accept();
                ProxyConnector.executor.execute(() -> handle(client));
            }
        } catch (IOException exception) {
            // Accept failing, as it does once the listener is closed, ends the loop. Both shared
            // fields are reset under the ProxyConnector.INSTANCE monitor, so code that locks it
            // sees them change together.
            synchronized (ProxyConnector.INSTANCE) {
                ProxyConnector.running = false;
                ProxyConnector.serverSocket = null;
            }
        }
    }

    private static void handle(Socket client) {
        Socket upstream = null;
        try {
            // The same buffered stream is later handed to forwarding and tunnelling, so bytes read
            // ahead past the header block are not lost.
            BufferedInputStream clientInput = new BufferedInputStream(client.getInputStream(), 16384);
            String head = ProxyConnector.readHeaders(clientInput);
            if (head.isEmpty()) {
                client.close();
                return;
            }
            List<String> lines = Arrays.asList(head.split("\r\n"));
            // A request line like CONNECT host:443 HTTP/1.1 splits into exactly three parts; any
            // other count is refused.
            List<String> requestLine = Arrays.asList(lines.get(0).split(" "));
            List<String> headers = lines.subList(1, lines.size());
            if (requestLine.size() != 3) {
                ProxyConnector.refuseConnection(client, "bad request line");
                return;
            }
            String tabId = null;
            for (String line : headers) {
                // Twenty is the length of proxy-authorization:, so value is the rest of the header
                // line, trimmed. It is only used when that prefix matched.
                String value = line.length() > 20 ? line.substring(20).trim() : "";
                if (StringExt.startsWith(line, "proxy-authorization:", true) && StringExt.startsWith(value, "basic ", true)) {
                    // Decoded credentials split at the first colon: for t1:abc with sessionId abc,
                    // the tab id is t1. The loop does not stop at a match, so a later matching
                    // header overrides an earlier one.
                    String pair = new String(Base64.decode(value.substring(6).trim(), Base64.DEFAULT), TextCharsets.DEFAULT);
                    int colon = pair.indexOf(':');
                    if (colon >= 0 && pair.substring(colon + 1).equals(ProxyConnector.sessionId)) {
                        tabId = pair.substring(0, colon);
                    }
                }
            }
            if (tabId == null) {
                client.getOutputStream().write(CHALLENGE.getBytes(TextCharsets.DEFAULT));
                client.close();
                return;
            }
            ProxyConfig config = (ProxyConfig) ProxyConnector.connections.get(tabId);
            if (config == null) {
                ProxyConnector.refuseConnection(client, "no connection for tab " + tabId);
                return;
            }
            if (!requestLine.get(0).equals("CONNECT")) {
                ProxyConnector.forwardRequest(config, requestLine, headers, clientInput, client);
                return;
            }
            ProxySocket tunnel = ProxyConnector.openTunnel(config, requestLine.get(1));
            if (tunnel == null) {
                ProxyConnector.refuseConnection(client, "upstream refused " + requestLine.get(1));
                return;
            }
            upstream = tunnel.socket;
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(TextCharsets.DEFAULT));
            ProxyConnector.executor.execute(new SameTabNavigation(clientInput, upstream.getOutputStream(), client, upstream, 4));
            ProxyConnector.executor.execute(new SameTabNavigation(tunnel.input, client.getOutputStream(), client, upstream, 4));
        } catch (Exception exception) {
            try {
                if (upstream != null) {
                    upstream.close();
                }
                ProxyConnector.refuseConnection(client, exception.toString());
            } catch (IOException ignored) {
            }
        }
    }
}
