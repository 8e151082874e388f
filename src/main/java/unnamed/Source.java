package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * A pull source of bytes: read appends up to byteCount bytes to sink and returns -1 at the end.
 */
public interface Source extends Closeable {
    long read(Buffer sink, long byteCount) throws IOException;

    Timeout timeout();
}
