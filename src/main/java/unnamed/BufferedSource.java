/*
 * Reads a Source through a Buffer of pooled segments. exhausted pulls up to Segment.SIZE bytes at
 * a time until something is buffered or the source ends, and skip consumes bytes from the head
 * segment.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

/**
 * A Source with a Buffer in front, refilled from the source as the head is consumed.
 */
public final class BufferedSource {
    public final Buffer buffer = new Buffer();
    public final Source source;

    public BufferedSource(Source source) {
        this.source = source;
    }

    public boolean exhausted() throws IOException {
        // Loops rather than reading once, because a read that adds no bytes without returning -1
        // leaves the buffer empty.
        while (buffer.size == 0) {
            if (source.read(buffer, Segment.SIZE) == -1) {
                return true;
            }
        }
        return false;
    }

    public void skip(long byteCount) throws IOException {
        while (byteCount > 0) {
            if (exhausted()) {
                throw new EOFException();
            }
            Segment segment = buffer.head;
            // Takes at most the head segment's readable bytes: a request for 10 with 4 readable
            // skips 4 and loops for the rest.
            int skipped = (int) Math.min(byteCount, segment.limit - segment.pos);
            segment.pos += skipped;
            buffer.size -= skipped;
            byteCount -= skipped;
            // An emptied head is unlinked and returned to SegmentPool, so the next pass starts on
            // the following segment.
            if (segment.pos == segment.limit) {
                buffer.head = segment.pop();
                SegmentPool.recycle(segment);
            }
        }
    }

    /**
     * Closes only the source; any bytes already buffered stay in buffer.
     */
    public void close() throws IOException {
        source.close();
    }
}
