/*
 * Checks five small data pieces: EditWriter's opcode stream, InflaterSource decompressing through
 * a byte-array Source, and SizeLimitedCache's least-recently-used eviction. It also covers
 * ListItemIterator's removal over parallel key and value lists and over an array, and
 * MapEntryRemover releasing its map key. Each test builds its objects directly and drives them
 * through public fields and methods. It then checks the observable state afterwards, including the
 * exceptions thrown on misuse.
 */
package unnamed;

import static org.junit.Assert.*;

import io.sentry.android.core.anr.AnrStackTrace;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import org.junit.Test;

public class DataPiecesTest {

    @Test
    public void editWriterWritesReadableOpcodes() {
        ContentSink sink = new ContentSink();
        sink.seekBounds = new SeekBounds();
        sink.seekBounds.start = 4;
        sink.seekBounds.end = 10;
        TableWriter table = new TableWriter();
        EditWriter editWriter = new EditWriter(sink, table);
        editWriter.deleteLast();
        editWriter.deleteLast();
        editWriter.remove(5, 2);
        editWriter.remove(5, 3);
        editWriter.flushRun();
        editWriter.pendingValues.add("a");
        editWriter.pendingValues.add("b");
        editWriter.deleteLast();
        editWriter.pendingStart = 2;
        editWriter.pendingEnd = 7;
        editWriter.runLength = 3;
        editWriter.flushRun();
        editWriter.seek(false);
        editWriter.seek(true);
        editWriter.seek(true);
        BinaryWriter ops = table.ops;
        // The ten writer calls above must yield only these six opcodes, in order. Every int
        // operand lands flattened in ints up to intsSize, and object operands land in objects.
        assertArrayEquals(new BuilderState[] {SizeOpcode.INSTANCE, RunOpcode.INSTANCE, ArrayOpcode.INSTANCE,
                MoveOpcode.INSTANCE, SeekOpcode.INSTANCE, SeekOpcode.INSTANCE}, Arrays.copyOf(ops.states, ops.stateCount));
        assertArrayEquals(new int[] {2, 5, 5, 2, 7, 3, 4, 6}, Arrays.copyOf(ops.ints, ops.intsSize));
        // pendingValues held a and b before the following deleteLast, yet the recorded array
        // operand holds only a.
        assertArrayEquals(new Object[] {"a"}, (Object[]) ops.objects[0]);
        // Another seek(false) after the seeks must throw, as must remove with a first argument of
        // -1.
        assertThrows(IllegalStateException.class, () -> editWriter.seek(false));
        assertThrows(IllegalStateException.class, () -> editWriter.remove(-1, 1));
    }

    static int closes;

    /**
     * Serves data into the sink's writable tail segment and counts close calls in the static
     * closes, so the test can see how often InflaterSource closes its upstream.
     */
    static Source bytes(byte[] data) {
        return new Source() {
            int position;
            final Timeout timeout = new Timeout();

            public long read(Buffer sink, long byteCount) {
                if (position == data.length) {
                    return -1;
                }
                Segment tail = sink.writableSegment(1);
                // Copies the smallest of byteCount, the tail's free space and the bytes left. With
                // 10 bytes left, a request of 8192 and room in the tail, it copies 10; once every
                // byte is served it returns -1.
                int count = (int) Math.min(Math.min(byteCount, Segment.SIZE - tail.limit), data.length - position);
                System.arraycopy(data, position, tail.data, tail.limit, count);
                tail.limit += count;
                sink.size += count;
                position += count;
                return count;
            }

            public Timeout timeout() {
                return timeout;
            }

            public void close() {
                closes++;
            }
        };
    }

    @Test(timeout = 10000)
    public void inflaterSourceInflatesHonouringByteCount() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; text.length() < 100000; i++) {
            text.append(i * 7919 % 100003).append(' ');
        }
        byte[] plain = text.toString().getBytes("UTF-8");
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        // Twice the input length is ample room, so one deflate call after finish emits the whole
        // stream.
        byte[] buf = new byte[plain.length * 2];
        byte[] packed = Arrays.copyOf(buf, deflater.deflate(buf));

        closes = 0;
        Source source = new InflaterSource(new BufferedSource(bytes(packed)), new Inflater());
        Buffer sink = new Buffer();
        // A read must honour byteCount exactly, returning 5 for 5 and 0 for 0, before the rest is
        // drained until -1.
        assertEquals(5, source.read(sink, 5));
        assertEquals(0, source.read(sink, 0));
        while (source.read(sink, 8192) != -1) { }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Segments form a ring, so the walk stops when next comes back to head.
        for (Segment segment = sink.head; segment != null; segment = segment.next == sink.head ? null : segment.next) {
            output.write(segment.data, segment.pos, segment.limit - segment.pos);
        }
        assertArrayEquals(plain, output.toByteArray());
        assertEquals(plain.length, sink.size);
        // Closing twice must close the underlying source only once, and reading after close must
        // throw.
        source.close();
        source.close();
        assertEquals(1, closes);
        assertThrows(IllegalStateException.class, () -> source.read(new Buffer(), 1));

        // Compressed data cut in half must surface as EOFException rather than a normal -1.
        Source cut = new InflaterSource(new BufferedSource(bytes(Arrays.copyOf(packed, packed.length / 2))), new Inflater());
        assertThrows(EOFException.class, () -> {
            while (cut.read(new Buffer(), 8192) != -1) { }
        });
    }

    @Test
    public void sizeLimitedCacheEvictsLeastRecentlyUsed() {
        List<Object> removed = new ArrayList<>();
        SizeLimitedCache cache = new SizeLimitedCache(3) {
            @Override
            public void entryRemoved(Object key, Object value) {
                removed.add(key);
            }
        };
        cache.put("A", 1);
        cache.put("B", 2);
        cache.put("C", 3);
        cache.get("A");
        // Reading A made it most recent, so adding D to a full cache of three evicts B and reports
        // only B to entryRemoved.
        cache.put("D", 4);
        assertNull(cache.get("B"));
        assertEquals(1, cache.get("A"));
        assertEquals(3, cache.size);
        assertEquals(Arrays.asList("B"), removed);

        StackTraceElement[] stack = new StackTraceElement[0];
        SizeLimitedCache ranged = new SizeLimitedCache(Arrays.asList(new AnrStackTrace(30, stack), null,
                new AnrStackTrace(10, stack), new AnrStackTrace(20, stack)));
        assertEquals(10, ranged.maxSize);
        assertEquals(10030, ranged.size);
    }

    /**
     * A two-list ItemList: get reads keys, getOther reads values, and removeAt drops the same
     * index from both so they stay aligned.
     */
    static class Pairs extends ItemList {
        final List<Object> keys = new ArrayList<>(Arrays.asList("k1", "k2", "k3"));
        final List<Object> values = new ArrayList<>(Arrays.asList("v1", "v2", "v3"));

        public Object get(int index) {
            return keys.get(index);
        }

        public int size() {
            return keys.size();
        }

        public Object getOther(int index) {
            return values.get(index);
        }

        public void removeAt(int index) {
            keys.remove(index);
            values.remove(index);
        }

        public void setItem(int flags, ItemProvider provider) { }

        public Iterator<Object> iterator() {
            return new ListItemIterator(this, 0);
        }
    }

    @Test
    public void listItemIteratorRemovesLastReturned() {
        Pairs pairs = new Pairs();
        // With a second argument of 1, this iterator yields the values, as seen shows; remove
        // before any next must throw.
        Iterator<?> iterator = new ListItemIterator(pairs, 1);
        assertThrows(IllegalStateException.class, iterator::remove);
        List<Object> seen = new ArrayList<>();
        while (iterator.hasNext()) {
            seen.add(iterator.next());
            if ("v2".equals(seen.get(seen.size() - 1))) {
                // Removing right after v2 deletes index 1 from both lists, while iteration still
                // goes on to v3.
                iterator.remove();
            }
        }
        assertEquals(Arrays.asList("v1", "v2", "v3"), seen);
        assertEquals(Arrays.asList("k1", "k3"), pairs.keys);
        assertEquals(Arrays.asList("v1", "v3"), pairs.values);

        ItemArray array = new ItemArray(new Object[] {"x", "y", "z"});
        Iterator<?> arrayIterator = new ListItemIterator(array);
        arrayIterator.next();
        arrayIterator.next();
        // Removing y shifts z down, nulls the freed last slot and cuts size to 2, and the iterator
        // still returns z next.
        arrayIterator.remove();
        assertEquals("z", arrayIterator.next());
        assertFalse(arrayIterator.hasNext());
        assertArrayEquals(new Object[] {"x", "z", null}, array.items);
        assertEquals(2, array.size);
    }

    @Test
    public void mapEntryRemoverReleasesItsKey() {
        PropertyTypeRef ref = new PropertyTypeRef(Object.class, 0, null);
        Key key = new Key();
        ref.map.put(key, "v");
        Registration registration = new MapEntryRemover(ref, key);
        registration.attach();
        // abandon leaves the map entry in place; only release removes the key.
        registration.abandon();
        assertEquals(1, ref.map.size());
        registration.release();
        assertTrue(ref.map.isEmpty());
    }
}
