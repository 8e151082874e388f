/*
 * Runs the loopback proxy router end to end with real sockets on 127.0.0.1. Before each test the
 * router listens on a free port, and its accept loop runs on a daemon thread. A test registers a
 * ProxyConfig for a tab in the static ProxyConnector.connections map, then acts as the browser by
 * writing raw HTTP to the router. A one-shot in-test server plays the upstream proxy, SOCKS server
 * or origin and pushes the bytes it receives into the shared seen queue, so the assertions compare
 * exact forwarded requests. The last tests call the connection check through dispatcher index 20
 * instead of going through the router.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorviren.tabengine.ProxySettings;

import expo.modules.kotlin.exception.CodedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/**
 * The loopback router and its upstreams; every peer is an in-test server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProxyRouterTest {
    /**
     * One side of a single upstream exchange; it runs on the server thread with the accepted
     * connection's streams.
     */
    interface Peer {
        void talk(InputStream input, OutputStream output) throws Exception;
    }

    /**
     * Server threads add to this queue and the test thread polls it, which is why it is a blocking
     * queue; poll with a timeout waits until the peer has read what the router sent.
     */
    private final BlockingQueue<String> seen = new LinkedBlockingQueue<>();
    private ServerSocket router;

    @Before
    public void startRouter() throws IOException {
        // listen binds port 0, so the OS picks a free port and tests never clash over a fixed one.
        router = listen();
        // TaskDispatcher index 0 runs the router's accept loop on this socket; the thread is a
        // daemon so a blocked accept cannot keep the test JVM alive.
        Thread accept = new Thread(new TaskDispatcher(0, router));
        accept.setDaemon(true);
        accept.start();
    }

    @After
    public void stopRouter() throws IOException {
        // Closing the socket ends the accept loop, and clearing the static map keeps one test's
        // tab registrations from leaking into the next.
        router.close();
        ProxyConnector.connections.clear();
    }

    private static ServerSocket listen() throws IOException {
        // Backlog of 8, bound to the loopback address only.
        return new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
    }

    /**
     * Serves one connection with the peer, then closes it; returns the port.
     */
    private static int serve(ServerSocket server, Peer peer) {
        // try-with-resources closes both the listener and the connection after one exchange, so
        // each peer serves exactly one connection. Exceptions, including the 5-second read
        // timeout, are swallowed and show up as failed assertions on the test side.
        Thread thread = new Thread(() -> {
            try (ServerSocket serverSocket = server; Socket connection = serverSocket.accept()) {
                connection.setSoTimeout(5000);
                peer.talk(connection.getInputStream(), connection.getOutputStream());
            } catch (Exception ignored) {
            }
        });
        thread.setDaemon(true);
        thread.start();
        // The socket is already bound, so the port is valid and connectable before the thread
        // reaches accept.
        return server.getLocalPort();
    }

    private static String head(InputStream input) throws IOException {
        StringBuilder head = new StringBuilder();
        // Reads one byte at a time so nothing past the blank line is consumed; the returned text
        // includes the final CRLFCRLF, and reading stops early at end of stream.
        for (int character; head.indexOf("\r\n\r\n") < 0 && (character = input.read()) >= 0; ) {
            head.append((char) character);
        }
        return head.toString();
    }

    private static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(UTF_8));
    }

    /**
     * The tab id is the user name and the session id is the password; the router uses this login
     * to pick the tab's upstream.
     */
    private static String login(String tab) {
        return "Proxy-Authorization: Basic " + b64(tab + ":" + ProxyConnector.sessionId) + "\r\n";
    }

    private static void write(OutputStream output, String text) throws IOException {
        output.write(text.getBytes(ISO_8859_1));
    }

    /**
     * Sends one request to the router and reads until the router closes.
     */
    private String ask(String request) throws IOException {
        // readAllBytes returns only when the router closes the connection, so every ask also
        // checks that the router closes after one response.
        try (Socket socket = new Socket("127.0.0.1", router.getLocalPort())) {
            socket.setSoTimeout(5000);
            write(socket.getOutputStream(), request);
            return new String(socket.getInputStream().readAllBytes(), UTF_8);
        }
    }

    @Test
    public void routerChallengesWithoutTheTabLoginAndRefusesATabWithoutConnection() throws IOException {
        // No credentials gives a 407 with a Basic challenge for the router's realm.
        String challenge = ask("GET http://origin.test/ HTTP/1.1\r\nHost: origin.test\r\n\r\n");
        assertTrue(challenge, challenge.startsWith("HTTP/1.1 407 "));
        assertTrue(challenge, challenge.contains("\r\nProxy-Authenticate: Basic realm=\"dorviren-local\"\r\n"));
        // A valid login for the unregistered tab "ghost" gets 502 rather than another 407.
        assertTrue(ask("GET http://origin.test/ HTTP/1.1\r\n" + login("ghost") + "\r\n").startsWith("HTTP/1.1 502 "));
    }

    @Test
    public void httpProxyGetsTheAbsoluteFormWithItsOwnLogin() throws Exception {
        int proxy = serve(listen(), (input, output) -> {
            seen.add(head(input));
            write(output, "HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok");
        });
        // The last argument is false for an HTTP proxy; the SOCKS test passes true.
        ProxyConnector.connections.put("tab1", new ProxyConfig("127.0.0.1", proxy, "u", "p", false));
        String answer = ask("GET http://origin.test/a?b=1 HTTP/1.1\r\nHost: origin.test\r\n" + login("tab1")
                + "Proxy-Connection: keep-alive\r\n\r\n");
        // The upstream's response is relayed to the browser unchanged.
        assertTrue(answer, answer.endsWith("\r\n\r\nok"));
        // The forwarded head keeps the absolute URI and Host, swaps the tab's login for the
        // proxy's own u:p credentials, drops Proxy-Connection and adds Connection: close.
        assertEquals("GET http://origin.test/a?b=1 HTTP/1.1\r\nHost: origin.test\r\nProxy-Authorization: Basic "
                + b64("u:p") + "\r\nConnection: close\r\n\r\n", seen.poll(5, SECONDS));
    }

    @Test
    public void directTabSendsTheOriginFormStraightToTheOrigin() throws Exception {
        int origin = serve(listen(), (input, output) -> {
            seen.add(head(input));
            write(output, "HTTP/1.1 204 No Content\r\n\r\n");
        });
        // A null host marks a direct tab, so the router connects to the origin itself.
        ProxyConnector.connections.put("tab1", new ProxyConfig(null, 0, null, null, false));
        // The router takes the origin port from the absolute URI, not from the Host header "x".
        assertEquals("HTTP/1.1 204 No Content\r\n\r\n", ask("GET http://127.0.0.1:" + origin + "/p?q=1 HTTP/1.1\r\nHost: x\r\n"
                + login("tab1") + "Connection: keep-alive\r\n\r\n"));
        // The request line is rewritten to origin form (path plus query), Host is kept, the tab's
        // Proxy-Authorization is removed and keep-alive is replaced with close.
        assertEquals("GET /p?q=1 HTTP/1.1\r\nHost: x\r\nConnection: close\r\n\r\n", seen.poll(5, SECONDS));
    }

    @Test
    public void connectTunnelsThroughSocks5WithItsLogin() throws Exception {
        int socks = serve(listen(), (input, output) -> {
            // The SOCKS5 greeting is 4 bytes: version 5, two methods, then no-auth and
            // username/password. The reply selects username/password.
            seen.add(new String(input.readNBytes(4), ISO_8859_1));
            write(output, "\5\2");
            // 5 bytes of username/password subnegotiation: version 1, length 1, "u", length 1,
            // "p". The reply 1,0 means success.
            seen.add(new String(input.readNBytes(5), ISO_8859_1));
            write(output, "\1\0");
            seen.add(new String(input.readNBytes(18), ISO_8859_1));
            write(output, "\5\0\0\1\177\0\0\1\0\120");
            // After the handshake, bytes pass raw in both directions, so "ping" must reach this
            // peer unchanged.
            if (new String(input.readNBytes(4), UTF_8).equals("ping")) {
                write(output, "pong");
            }
        });
        ProxyConnector.connections.put("tab1", new ProxyConfig("127.0.0.1", socks, "u", "p", true));
        try (Socket socket = new Socket("127.0.0.1", router.getLocalPort())) {
            socket.setSoTimeout(5000);
            write(socket.getOutputStream(), "CONNECT origin.test:443 HTTP/1.1\r\n" + login("tab1") + "\r\n");
            // The browser gets 200 only after the whole SOCKS handshake has finished; the head
            // includes its blank line.
            assertEquals("HTTP/1.1 200 Connection established\r\n\r\n", head(socket.getInputStream()));
            write(socket.getOutputStream(), "ping");
            assertEquals("pong", new String(socket.getInputStream().readNBytes(4), UTF_8));
        }
        // poll without a timeout is enough here because "pong" arrived, which means all three
        // handshake reads were already queued.
        assertEquals("\5\2\0\2", seen.poll());
        assertEquals("\1\1u\1p", seen.poll());
        // The CONNECT request uses address type 3 (domain name) with length 11, and port 443 as
        // the two big-endian bytes 0x01 0xBB.
        assertEquals("\5\1\0\3\13origin.test\1\u00bb", seen.poll());
    }

    @Test
    public void tunnelRefusedByTheHttpProxyGives502() throws Exception {
        int proxy = serve(listen(), (input, output) -> {
            seen.add(head(input));
            write(output, "HTTP/1.1 403 Forbidden\r\n\r\n");
        });
        ProxyConnector.connections.put("tab1", new ProxyConfig("127.0.0.1", proxy, "u", "p", false));
        // When the HTTP proxy answers the router's CONNECT with a non-2xx status, the browser
        // receives 502.
        assertTrue(ask("CONNECT origin.test:443 HTTP/1.1\r\n" + login("tab1") + "\r\n").startsWith("HTTP/1.1 502 "));
        // CONNECT goes upstream with a Host line and the proxy's own credentials; unlike forwarded
        // GETs, no Connection: close is added.
        assertEquals("CONNECT origin.test:443 HTTP/1.1\r\nHost: origin.test:443\r\nProxy-Authorization: Basic "
                + b64("u:p") + "\r\n\r\n", seen.poll(5, SECONDS));
    }

    @Test
    public void connectionCheckReadsTheInfoPageThroughTheTabsProxy() throws Exception {
        // keytool from the running JDK makes a throwaway EC key pair with a self-signed
        // certificate for the info host, valid for 2 days. Its SAN entry is what the hostname
        // verifier below matches.
        File store = new File(System.getProperty("java.io.tmpdir"), "info-" + System.nanoTime() + ".p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "info", "-keyalg", "EC", "-dname", "CN=ipinfo.io", "-ext", "san=dns:ipinfo.io", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret").start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream storeInput = new FileInputStream(store)) {
            keys.load(storeInput, "secret".toCharArray());
        }
        // The file is no longer needed once the store is loaded into memory.
        store.delete();
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keys, "secret".toCharArray());
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store serves as key and trust material, so a client on this context accepts the
        // self-signed certificate.
        trustManagerFactory.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
        // The TLS info server answers in HTTP/1.0 without Content-Length and then closes, so the
        // client reads the body until end of stream.
        int info = serve(tls.getServerSocketFactory().createServerSocket(0, 8, InetAddress.getByName("127.0.0.1")), (input, output) -> {
            seen.add(head(input));
            write(output, "HTTP/1.0 200 OK\r\nContent-Type: application/json\r\n\r\n{\"ip\":\"127.0.0.1\",\"city\":\"Loopback\"}");
        });
        // A fake HTTP proxy that reads the CONNECT head and connects to the info server whatever
        // host was asked for. It replies 200 and then pipes bytes both ways, so the TLS handshake
        // passes through it untouched.
        int proxy = serve(listen(), (input, output) -> {
            seen.add(head(input));
            try (Socket upstream = new Socket("127.0.0.1", info)) {
                write(output, "HTTP/1.1 200 OK\r\n\r\n");
                Thread toUpstream = new Thread(() -> {
                    try {
                        input.transferTo(upstream.getOutputStream());
                    } catch (IOException ignored) {
                    }
                });
                toUpstream.setDaemon(true);
                toUpstream.start();
                upstream.getInputStream().transferTo(output);
            }
        });
        // The defaults are process-wide; swapping them lets the connection check's HTTPS client
        // trust the test certificate, and the finally block restores them for later tests.
        SSLContext platformTls = SSLContext.getDefault();
        HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        SSLContext.setDefault(tls);
        // Android's default verifier checks the certificate's name; the JVM's refuses every name.
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> {
            // Element 1 of each SAN entry is the name value; any failure, including a certificate
            // without SANs, rejects the host.
            try {
                return ((X509Certificate) session.getPeerCertificates()[0]).getSubjectAlternativeNames().stream()
                        .anyMatch(name -> host.equals(name.get(1)));
            } catch (Exception exception) {
                return false;
            }
        });
        try {
            // Index 20 is the connection check: element 0 holds the ProxySettings, no callback is
            // needed, and it returns the info JSON parsed into a map.
            Object map = new ViewActionDispatcher(20).invoke(new Object[]{new ProxySettings("127.0.0.1", proxy, "u", "p", "http")}, null);
            assertEquals("{ip=127.0.0.1, city=Loopback}", map.toString());
            // The first head in the queue is the proxy's CONNECT; the second is the GET that the
            // info server saw inside the tunnel.
            assertEquals("CONNECT ipinfo.io:443 HTTP/1.1\r\nHost: ipinfo.io:443\r\nProxy-Authorization: Basic " + b64("u:p")
                    + "\r\n\r\n", seen.poll(5, SECONDS));
            // Only the prefix is checked, since the client may add further headers.
            assertTrue(seen.poll(5, SECONDS).startsWith("GET /json HTTP/1.0\r\nHost: ipinfo.io\r\n"));
        } finally {
            SSLContext.setDefault(platformTls);
            HttpsURLConnection.setDefaultHostnameVerifier(platformVerifier);
        }
    }

    @Test
    public void connectionCheckWithoutAHostFailsWithNoProxy() {
        try {
            // Default ProxySettings has no host, so the check throws a CodedException with code
            // "NoProxy".
            new ViewActionDispatcher(20).invoke(new Object[]{new ProxySettings()}, null);
            fail();
        } catch (CodedException exception) {
            assertEquals("NoProxy", exception.code);
        }
    }

    @Test
    public void connectionCheckFailsWithIOExceptionWhenTheProxyRefusesOrCloses() throws IOException {
        int http = serve(listen(), (input, output) -> {
            head(input);
            write(output, "HTTP/1.1 403 Forbidden\r\n\r\n");
        });
        // The SOCKS peer reads 3 bytes and closes without replying, so the client's handshake hits
        // end of stream.
        int socks = serve(listen(), (input, output) -> input.readNBytes(3));
        for (ProxySettings settings : new ProxySettings[]{new ProxySettings("127.0.0.1", http, null, null, "http"),
                new ProxySettings("127.0.0.1", socks, null, null, "socks5")}) {
            try {
                new ViewActionDispatcher(20).invoke(new Object[]{settings}, null);
                fail();
            } catch (Exception exception) {
                // A refused CONNECT and a closed SOCKS connection must both come out as an
                // IOException (or a subclass), not as another exception type.
                assertTrue(exception.toString(), exception instanceof IOException);
            }
        }
    }
}
