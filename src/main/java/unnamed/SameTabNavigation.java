/*
 * One direction of a socket relay: copies bytes until the source ends or fails, then tears down
 * both connections, so either side's failure ends the whole relay.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Kind 4: pumps src into dst until end of stream, then closes both sockets.
 */
public final class SameTabNavigation implements Runnable {
    private final InputStream src;
    private final OutputStream dst;
    private final Socket client;
    private final Socket provider;

    /**
     * kind is not stored.
     */
    public SameTabNavigation(InputStream src, OutputStream dst, Socket client, Socket provider, int kind) {
        this.src = src;
        this.dst = dst;
        this.client = client;
        this.provider = provider;
    }

    @Override
    public void run() {
        // Each chunk is flushed as soon as it is written, so bytes reach dst without waiting for
        // more input.
        byte[] buffer = new byte[16384];
        try {
            for (int bytesRead; (bytesRead = src.read(buffer)) >= 0; ) {
                dst.write(buffer, 0, bytesRead);
                dst.flush();
            }
        } catch (IOException ignored) {
        }
        // Runs after end of stream or any read or write error; closing a socket also unblocks
        // other threads reading from it.
        try {
            client.close();
            provider.close();
        } catch (IOException ignored) {
        }
    }
}
