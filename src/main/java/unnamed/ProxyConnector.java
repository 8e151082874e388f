/*
 * Connects either straight to a target or through a proxy, choosing the route from config.host and
 * config.socks: SOCKS5 via connectSocks5, or an HTTP proxy via connectDirect followed by a CONNECT
 * request or an absolute-form request. fetchIpInfo layers TLS over a socket from openTunnel.
 * forwardRequest writes a rewritten request head upstream and hands both directions to the shared
 * executor. Handshake and write failures close the socket the method opened before rethrowing.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Opens connections through the configured HTTP or SOCKS5 proxy (or directly when none is set)
 * and pipes request and response bytes between the local client and the upstream socket.
 */
public final class ProxyConnector {

    public static final ProxyConnector INSTANCE = new ProxyConnector();
    public static ServerSocket serverSocket;
    public static boolean running;

    /**
     * Random token built once per process from 24 secure random bytes.
     */
    public static final String sessionId;
    public static final ConcurrentHashMap connections;
    /**
     * Runs the byte pumps of every forwarded connection.
     */
    public static final ExecutorService executor;

    public static final ArrayList pendingRetries;

    static {
        byte[] bytes = new byte[24];
        new SecureRandom().nextBytes(bytes);
        StringBuilder builder = new StringBuilder();
        builder.append("");
        int count = 0;
        for (byte b : bytes) {
            if (++count > 1) {
                builder.append("");
            }
            builder.append(String.format("", b));
        }
        builder.append("");
        sessionId = builder.toString();
        connections = new ConcurrentHashMap<>();
        // A cached pool starts a new thread whenever none is idle and reuses idle ones, so a
        // long-lived pump never waits in a queue behind another.
        executor = Executors.newCachedThreadPool(new NamedThreadFactory(1));
        pendingRetries = new ArrayList<>();
    }

    /**
     * Plain TCP connection to the configured proxy.
     */
    public static Socket connectDirect(ProxyConfig config) throws IOException {
        Socket socket = new Socket();
        // TCP_NODELAY sends small writes such as handshake messages immediately instead of holding
        // them back to coalesce; 15000 is the connect timeout in milliseconds.
        socket.setTcpNoDelay(true);
        socket.connect(new InetSocketAddress(config.host, config.port), 15000);
        return socket;
    }

    /**
     * Fetches https://ipinfo.io/json through the tunnel and returns the response body.
     */
    public static String fetchIpInfo(ProxyConfig config) throws IOException {
        // The target takes the form host:port, which openTunnel splits apart.
        ProxySocket opened = openTunnel(config, "ipinfo.io".concat(":443"));
        // openTunnel answers null when the HTTP proxy refuses the CONNECT.
        if (opened == null) {
            throw new IOException("proxy refused the tunnel to ipinfo.io");
        }
        Socket tunnel = opened.socket;
        // Every later read, including the TLS handshake and the response, fails after 20 seconds
        // without data.
        tunnel.setSoTimeout(20000);
        SocketFactory factory = SSLSocketFactory.getDefault();
        // Passing true makes closing sslSocket also close the tunnel socket underneath it.
        SSLSocket sslSocket = (SSLSocket) ((SSLSocketFactory) factory).createSocket(tunnel, "ipinfo.io", 443, true);
        String body;
        try {
            sslSocket.startHandshake();
            // SSLSocket checks the certificate chain but not the host name, so the default HTTPS
            // verifier is applied to the session explicitly.
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify("ipinfo.io", sslSocket.getSession())) {
                throw new IOException("certificate is not for ".concat("ipinfo.io"));
            }
            OutputStream out = sslSocket.getOutputStream();
            Charset charset = TextCharsets.DEFAULT;
            // With HTTP/1.0 and no keep-alive, the server closes the connection after the
            // response, and that close is what ends readAllBytes below.
            byte[] request = "GET /json HTTP/1.0\r\nHost: ipinfo.io\r\nAccept: application/json\r\nUser-Agent: Dorviren\r\n\r\n"
                    .getBytes(charset);
            out.write(request);
            sslSocket.getOutputStream().flush();
            byte[] response = StreamUtils.readAllBytes(sslSocket.getInputStream());
            String text = new String(response, charset);
            String statusLine = StringExt.substringBefore(text, "\r\n");
            // Only the first line is checked; for example, "HTTP/1.1 200 OK" passes, while
            // "HTTP/1.1 403 Forbidden" throws with that line as the message.
            if (!StringExt.contains(statusLine, " 200", false)) {
                throw new IOException("check failed: ".concat(statusLine));
            }
            body = StringExt.substringAfter(text, "\r\n\r\n");
        } catch (Throwable t) {
            // Closes the socket with the original throwable attached, then rethrows it unchanged.
            try {
                throw t;
            } finally {
                CloseableExt.closeFinally(sslSocket, t);
            }
        }
        // Reached only on success; closing here also closes the tunnel.
        sslSocket.close();
        return body;
    }

    /**
     * Sends the request head upstream (through the HTTP proxy, through SOCKS5, or directly) and
     * starts one pump per direction.
     */
    public static void forwardRequest(ProxyConfig config,
                                      List<String> requestLine,
                                      List<String> headers,
                                      BufferedInputStream clientSrc, Socket client) throws IOException, URISyntaxException {
        // requestLine must hold the method, target and version at indexes 0 to 2; outside
        // HTTP-proxy mode, index 1 must parse as a URI that has a host.
        String host = config.host;

        // Hop-by-hop and proxy headers from the client are not forwarded.
        final List<String> forwarded = headers
                .stream()
                .filter(line -> {
                    // Lowercasing with ROOT keeps the prefix tests independent of the device
                    // locale, and empty lines are dropped as well, so no blank line can end the
                    // head early.
                    String lower = line.toLowerCase(java.util.Locale.ROOT);
                    return line.length() > 0
                            && !StringExt.startsWith(lower, "proxy-authorization:", false)
                            && !StringExt.startsWith(lower, "proxy-connection:", false)
                            && !StringExt.startsWith(lower, "connection:", false);
                })
                .collect(Collectors.toList());

        // HTTP-proxy mode requires a configured host and a cleared socks flag; every other
        // combination takes the rewriting branch below.
        final boolean usingHttpMode =
                (host != null) && !config.socks;

        Socket provider;
        String streamedRequestLine;
        if (usingHttpMode) {
            // An HTTP proxy takes the absolute URL as it came.
            provider = connectDirect(config);
            streamedRequestLine = CollectionExt.joinToString(requestLine, " ", null, null, null, 62);
        } else {
            // Direct or SOCKS5: the request line is rewritten to origin form.
            URI uri = new URI(requestLine.get(1));
            int port;
            // A URI without an explicit port reports -1, so 80 is used.
            if (uri.getPort() > 0) {
                port = uri.getPort();
            } else {
                port = 80;
            }
            if (config.socks) {
                provider = connectSocks5(config, uri.getHost(), port);
            } else {
                provider = new Socket();
                provider.setTcpNoDelay(true);
                provider.connect(new InetSocketAddress(uri.getHost(), port), 15000);
            }
            String method = requestLine.get(0);
            String rawPath = uri.getRawPath();
            String path = rawPath.length() == 0 ? "/" : rawPath;
            String rawQuery = uri.getRawQuery();
            String query = rawQuery != null ? "?".concat(rawQuery) : "";
            String version = requestLine.get(2);
            streamedRequestLine = method + " " + path + query + " " + version;
        }

        String httpAuthLine = null;
        if (usingHttpMode) {
            // Credentials are added as a header only in HTTP-proxy mode; the SOCKS5 branch already
            // used them during its handshake.
            String authHeader = proxyAuthHeader(config);
            // Drop trailing whitespace (the header ends with CRLF).
            CharSequence trimmed = "";
            for (int index = authHeader.length() - 1; index >= 0; index--) {
                if (!CharExt.isWhitespace(authHeader.charAt(index))) {
                    trimmed = authHeader.subSequence(0, index + 1);
                    break;
                }
            }
            String line = trimmed.toString();
            // When no user is configured the header is empty; it becomes null here so
            // filterNotNull leaves it out.
            if (line.length() != 0) {
                httpAuthLine = line;
            }
        }

        // Connection: close is always appended, asking upstream to end the connection after one
        // response.
        List<String> streamedHeaders = CollectionExt.plus(
                forwarded,
                ArrayExt.filterNotNull(new String[]{httpAuthLine, "Connection: close"})
        );

        // The appended CRLF pair ends the last header line and adds the blank line that closes the
        // head; for example, two headers give line CRLF h1 CRLF h2 CRLF CRLF.
        final String head = streamedRequestLine + "\r\n"
                + CollectionExt.joinToString(streamedHeaders, "\r\n", null, null, null, 62);
        try {
            provider.getOutputStream().write((head + "\r\n\r\n").getBytes(TextCharsets.DEFAULT));
            provider.getOutputStream().flush();
        } catch (IOException e) {
            // A failed write closes only the upstream socket; the client socket is left to the
            // caller.
            provider.close();
            throw e;
        }

        // Reading from clientSrc rather than from the client socket keeps any bytes it has already
        // buffered, and the second task copies the upstream response back to the client.
        executor.execute(new SameTabNavigation(clientSrc, provider.getOutputStream(), client, provider, 4));
        executor.execute(new SameTabNavigation(provider.getInputStream(), client.getOutputStream(), client, provider, 4));
    }

    /**
     * Opens a connection to "host:port", directly, through SOCKS5, or with an HTTP CONNECT.
     */
    public static ProxySocket openTunnel(ProxyConfig config, String target) throws IOException {
        // The host is everything before the first colon and the port everything after the last;
        // for example, "ipinfo.io:443" gives ipinfo.io and 443. A non-numeric port throws
        // NumberFormatException.
        final int colon = StringExt.indexOf(0, 6, target, ":");
        final String host = colon == -1 ? target : target.substring(0, colon);
        final int port = Integer.parseInt(StringExt.substringAfterLast(target, ":"));

        if (config.host == null) {
            final Socket socket = new Socket();
            socket.setTcpNoDelay(true);
            socket.connect(new InetSocketAddress(host, port), 15000);

            // Nothing has been read ahead on this path, so the raw input stream is handed back.
            return new ProxySocket(socket, Objects.requireNonNull(socket.getInputStream()));
        }

        if (config.socks) {
            Socket connection;
            connection = connectSocks5(config, host, port);

            return new ProxySocket(
                    connection, Objects.requireNonNull(connection.getInputStream()));
        }

        final Socket connection = connectDirect(config);

        final String authHeader = proxyAuthHeader(config);
        // The auth header either ends with its own CRLF or is empty, so the final CRLF is always
        // the blank line that ends the CONNECT head.
        final byte[] request = StringFormatter.concat(
                StringFormatter.concat("CONNECT ", target, " HTTP/1.1\r\nHost: ", target, "\r\n"),
                authHeader, "\r\n").getBytes(TextCharsets.DEFAULT);
        final String providerStatus;
        try {
            connection.getOutputStream().write(request);
            connection.getOutputStream().flush();

            // The buffered reader stays with the socket: it may already hold bytes after the head.
            final BufferedInputStream proxy = new BufferedInputStream(connection.getInputStream(), 16384);
            String headers = readHeaders(proxy);
            providerStatus = StringExt.substringBefore(headers, "\r\n");

            // Any status line containing " 200" counts as success, for example "HTTP/1.1 200
            // Connection established".
            if (StringExt.contains(providerStatus, " 200", false)) {
                return new ProxySocket(connection, proxy);
            }
        } catch (IOException e) {
            connection.close();
            throw e;
        }

        // A refusal does not throw: the socket is closed, the status line is logged and null is
        // returned, which callers such as fetchIpInfo must check.
        connection.close();
        Logger.d("supplier refused: " + providerStatus);
        return null;
    }

    /**
     * Reads exactly length bytes, or throws an IOException when the connection closes first.
     */
    public static byte[] readExactly(InputStream src, int length) throws IOException {
        // A length of 0 skips the loop and returns an empty array.
        final byte[] data = new byte[length];
        var offset = 0;
        while (offset < length) {
            // A single read may return fewer bytes than requested, so offset advances until the
            // array is full.
            final int read = src.read(data, offset, length - offset);
            if (read < 0) {
                Logger.d("proxy closed the connection");
                throw new IOException("proxy closed the connection");
            }
            offset += read;
        }
        return data;
    }

    /**
     * Reads one HTTP head up to and including the blank line, at most about 64 KiB.
     */
    public static String readHeaders(BufferedInputStream src) throws IOException {
        final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // matched counts how many characters of CR LF CR LF end the bytes read so far.
        int matched = 0;
        while (true) {
            int b = src.read();
            if (b == -1) break;
            buf.write(b);

            if (b == "\r\n\r\n".charAt(matched)) {
                matched++;
            } else if (b == 13) {
                matched = 1;
            } else {
                matched = 0;
            }
            if (matched == 4) break;
            // Stops once more than 65536 bytes are held, returning a head that lacks its blank
            // line; end of stream likewise returns whatever has been read.
            if (buf.size() > 65536) break;
        }
        // Bytes are buffered raw and decoded only at the end, so a multibyte UTF-8 character is
        // never split.
        return buf.toString("UTF-8");
    }

    /**
     * Answers the client with an empty 502 and closes the connection.
     */
    public static void refuseConnection(Socket client, String why) throws IOException {
        // Content-Length 0 together with Connection: close tells the client there is no body and
        // no reuse, so it does not wait for more data.
        client.getOutputStream().write(
                (
                        "HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n"

                + "Connection: close\r\n"

                + "\r\n").getBytes(TextCharsets.DEFAULT));
        Log.i("DorvirenTabs", "refused: " + why);
        client.close();
    }

    /**
     * SOCKS5 handshake (with optional username/password login) and CONNECT to host:port.
     */
    public static Socket connectSocks5(ProxyConfig config, String host, int port) throws IOException {
        // The TCP connection goes to the proxy itself; host and port are the final target, sent
        // later in the CONNECT request.
        final Socket socket = connectDirect(config);
        final String login = config.user;
        try {
            // The 20-second read timeout covers the handshake only and is reset to 0 (no timeout)
            // before returning, so idle tunnelled connections are not cut.
            socket.setSoTimeout(20_000);

            final OutputStream out = socket.getOutputStream();
            final InputStream in = socket.getInputStream();
            int addressLength = 4;

            // The greeting is version 5, the number of methods, then the methods; 0x00 means no
            // authentication and 0x02 means username/password, which is offered only when a user
            // is set.
            out.write(login != null ? new byte[]{0x05, 0x02, 0x00, 0x02} : new byte[]{0x05, 0x01, 0x00});
            out.flush();
            final byte[] greeting = readExactly(in, 2);
            if (greeting[0] != 0x05) throw new IOException("not a SOCKS5 proxy");
            // Masked to 0..255 because Java bytes are signed.
            final int method = greeting[1] & 0xFF;
            if (method == 0) {
                // No login needed
            } else if (method == 0x02) {
                final Charset charset = TextCharsets.DEFAULT;
                final byte[] user = login.getBytes(charset);
                final String password = config.password == null ? "" : config.password;
                final byte[] pass = password.getBytes(charset);
                if (user.length > 255 || pass.length > 255) {
                    throw new IOException("SOCKS5 login too long");
                }
                // Username/password sub-negotiation: version 1, user length, user, password
                // length, password; each length is a single byte, which is why the limit is 255.
                out.write(ArrayExt.plus(
                        ArrayExt.plus(
                                ArrayExt.plus(new byte[]{0x01, (byte) user.length}, user),
                                new byte[]{(byte) pass.length}),
                        pass));
                out.flush();
                final byte[] ok = readExactly(in, 2);
                // Only the status byte is checked; 0 means the login was accepted.
                if (ok[1] != 0x00) throw new IOException("SOCKS5 login refused");
            } else {
                throw new IOException("SOCKS5 proxy wants a login this app doesn't have");
            }

            final byte[] hostBytes = host.getBytes(TextCharsets.DEFAULT);
            if (hostBytes.length > 255) {
                throw new IOException("host name too long");
            }
            // CONNECT request: version 5, command 1, reserved 0, address type 3 (domain name),
            // name length, name, then the port big-endian; for example, port 443 is sent as 0x01
            // 0xBB.
            out.write(ArrayExt.plus(ArrayExt.plus(new byte[]{0x05, 0x01, 0x00, 0x03, (byte) hostBytes.length}, hostBytes),
                    new byte[]{(byte) (port >> 8), (byte) port}));
            out.flush();

            // The reply starts with version, status, reserved and address type; the address and
            // port that follow must be consumed so they are not mistaken for tunnelled data.
            final byte[] reply = readExactly(in, 4);
            final byte status = reply[1];
            if (status != 0x00) {
                throw new IOException(
                        "SOCKS5 proxy refused (code " + (int) status + ")");
            }
            // Skip the bound address: IPv4, domain name or IPv6, followed by the port.
            final byte addressType = reply[3];
            // Type 1 is IPv4 and keeps the default of 4 bytes, type 3 is a domain name whose
            // length comes in the next byte, and type 4 is IPv6 with 16 bytes.
            if (addressType != 1) {
                if (addressType != 3) {
                    if (addressType != 4) {
                        throw new IOException("bad SOCKS5 answer");
                    }
                    addressLength = 16;
                } else {
                    addressLength = in.read() & 0xFF;
                }
            }

            // The extra 2 bytes are the bound port; for example, an IPv4 reply consumes 6 more
            // bytes here.
            readExactly(in, addressLength + 2);

            socket.setSoTimeout(0);
            return socket;
        } catch (IOException e) {
            socket.close();
            throw e;
        }
    }

    /**
     * The Proxy-Authorization header line (with trailing CRLF), or "" when no user is set.
     */
    public static String proxyAuthHeader(ProxyConfig config) {
        final String authStr;
        if (config.user == null) {
            authStr = "";
        } else {
            // A null password is sent as empty, giving "user:".
            final String password = config.password == null ? "" : config.password;
            // For example, user "a" and password "b" give "a:b", which encodes to YTpi, so the
            // line is "Proxy-Authorization: Basic YTpi" followed by CRLF.
            final String credentials = StringFormatter.concat(config.user, ":", password);
            final byte[] credBytes = credentials.getBytes(TextCharsets.DEFAULT);
            // NO_WRAP keeps the encoding on one line; a line break inside it would split the
            // header.
            final String encoded = Base64.encodeToString(credBytes, Base64.NO_WRAP);
            authStr = StringFormatter.concat("Proxy-Authorization: Basic ", encoded, "\r\n");
        }
        return authStr;
    }
}
