/*
 * Inflates compressed bytes from a buffered source into a sink buffer. inflateInto runs one
 * inflate step straight into the sink's tail segment, and read repeats it until output appears,
 * the stream ends or the source runs dry. bufferedBytes counts bytes handed to the inflater that
 * are still in the source, so each step can skip exactly what was consumed.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class InflaterSource implements Source {
   public int bufferedBytes;
   public boolean closed;
   public final BufferedSource source;
   public final Inflater inflater;

   public InflaterSource(BufferedSource source, Inflater inflater) {
      super();
      this.source = source;
      this.inflater = inflater;
   }

   public final long inflateInto(Buffer sink, long byteCount) throws IOException {
      Inflater inflater = this.inflater;
      if (byteCount < 0L) {
         ArgumentErrors.fail("byteCount < 0: ", byteCount);
         return 0L;
      } else if (this.closed) {
         StateErrors.fail("closed");
         return 0L;
      } else if (byteCount == 0L) {
         return 0L;
      } else {
         try {
            Segment tail = sink.writableSegment(1);
            // Output is capped by the free space in the tail segment; with 10 bytes free and
            // byteCount 500, toRead is 10.
            int toRead = (int)Math.min(byteCount, Segment.SIZE - tail.limit);
            if (inflater.needsInput()) {
               if (!this.source.exhausted()) {
                  // Feed the inflater straight from the source's head segment.
                  Segment head = this.source.buffer.head;
                  int available = head.limit - head.pos;
                  this.bufferedBytes = available;
                  inflater.setInput(head.data, head.pos, available);
               }
            }

            int inflated = inflater.inflate(tail.data, tail.limit, toRead);
            int buffered = this.bufferedBytes;
            if (buffered != 0) {
               // If 300 bytes were handed over and 120 remain, 180 are skipped from the source and
               // bufferedBytes drops to 120.
               int consumed = buffered - inflater.getRemaining();
               this.bufferedBytes -= consumed;
               this.source.skip((long)consumed);
            }

            if (inflated > 0) {
               tail.limit += inflated;
               long count = (long)inflated;
               sink.size += count;
               return count;
            }

            // When nothing was inflated and the tail segment is empty, it is removed from the sink
            // and returned to the pool.
            if (tail.pos == tail.limit) {
               sink.head = tail.pop();
               SegmentPool.recycle(tail);
            }

            return 0L;
         } catch (DataFormatException e) {
            throw new IOException(e);
         }
      }
   }

   @Override
   public final void close() throws IOException {
      // The closed flag makes a second close a no-op, so the inflater is ended and the source
      // closed only once.
      if (!this.closed) {
         this.inflater.end();
         this.closed = true;
         this.source.close();
      }
   }

   @Override
   public final long read(Buffer sink, long byteCount) {
      try {
         do {
            long result = this.inflateInto(sink, byteCount);
            // A zero result for a nonzero request means the inflater needs more input, so the loop
            // retries while the source still has bytes.
            if (result > 0L || byteCount == 0L) {
               return result;
            }

            Inflater inflater = this.inflater;
            if (inflater.finished() || inflater.needsDictionary()) {
               return -1L;
            }
         } while (!this.source.exhausted());

         // The source ran out before the inflater finished, so the stream is truncated.
         throw new EOFException("source exhausted prematurely");
      } catch (Throwable e) {
         // read declares no checked exceptions, so IO failures are rethrown unchecked through
         // sneakyThrow.
         throw sneakyThrow(e);
      }
   }

   @Override
   public final Timeout timeout() {
      return this.source.source.timeout();
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
