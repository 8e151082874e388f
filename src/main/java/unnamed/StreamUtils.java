/*
 * Reads the rest of an input stream into one byte array, via kotlin-stdlib.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import kotlin.io.ByteStreamsKt;

public final class StreamUtils {
    public static byte[] readAllBytes(InputStream input) throws IOException {
        return ByteStreamsKt.readBytes(input);
    }
}
