package unnamed;

import java.io.InputStream;
import java.net.Socket;

/**
 * An open upstream connection and the stream its bytes must be read from.
 */
public final class ProxySocket {
    public final Socket socket;
    public final InputStream input;

    public ProxySocket(Socket socket, InputStream input) {
        this.socket = socket;
        this.input = input;
    }
}
