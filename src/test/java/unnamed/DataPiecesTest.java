package unnamed;

import static org.junit.Assert.*;

import io.sentry.android.core.anr.g;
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
        EditWriter ew = new EditWriter(sink, table);
        ew.deleteLast();
        ew.deleteLast();
        ew.remove(5, 2);
        ew.remove(5, 3);
        ew.flushRun();
        ew.pendingValues.add("a");
        ew.pendingValues.add("b");
        ew.deleteLast();
        ew.pendingStart = 2;
        ew.pendingEnd = 7;
        ew.runLength = 3;
        ew.flushRun();
        ew.seek(false);
        ew.seek(true);
        ew.seek(true);
        BinaryWriter w = table.ops;
        assertArrayEquals(new BuilderState[] {SizeOpcode.INSTANCE, RunOpcode.INSTANCE, ArrayOpcode.INSTANCE,
                MoveOpcode.INSTANCE, SeekOpcode.INSTANCE, SeekOpcode.INSTANCE}, Arrays.copyOf(w.states, w.stateCount));
        assertArrayEquals(new int[] {2, 5, 5, 2, 7, 3, 4, 6}, Arrays.copyOf(w.ints, w.intsSize));
        assertArrayEquals(new Object[] {"a"}, (Object[]) w.objects[0]);
        assertThrows(IllegalStateException.class, () -> ew.seek(false));
        assertThrows(IllegalStateException.class, () -> ew.remove(-1, 1));
    }

    static int closes;

    static Source bytes(byte[] b) {
        return new Source() {
            int p;
            final Timeout timeout = new Timeout();

            public long read(Buffer sink, long n) {
                if (p == b.length) return -1;
                Segment t = sink.writableSegment(1);
                int k = (int) Math.min(Math.min(n, Segment.SIZE - t.limit), b.length - p);
                System.arraycopy(b, p, t.data, t.limit, k);
                t.limit += k;
                sink.size += k;
                p += k;
                return k;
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
        for (int i = 0; text.length() < 100000; i++) text.append(i * 7919 % 100003).append(' ');
        byte[] plain = text.toString().getBytes("UTF-8");
        Deflater d = new Deflater();
        d.setInput(plain);
        d.finish();
        byte[] buf = new byte[plain.length * 2];
        byte[] packed = Arrays.copyOf(buf, d.deflate(buf));

        closes = 0;
        Source in = new InflaterSource(new BufferedSource(bytes(packed)), new Inflater());
        Buffer sink = new Buffer();
        assertEquals(5, in.read(sink, 5));
        assertEquals(0, in.read(sink, 0));
        while (in.read(sink, 8192) != -1) { }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Segment s = sink.head; s != null; s = s.next == sink.head ? null : s.next) out.write(s.data, s.pos, s.limit - s.pos);
        assertArrayEquals(plain, out.toByteArray());
        assertEquals(plain.length, sink.size);
        in.close();
        in.close();
        assertEquals(1, closes);
        assertThrows(IllegalStateException.class, () -> in.read(new Buffer(), 1));

        Source cut = new InflaterSource(new BufferedSource(bytes(Arrays.copyOf(packed, packed.length / 2))), new Inflater());
        assertThrows(EOFException.class, () -> { while (cut.read(new Buffer(), 8192) != -1) { } });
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
        cache.put("D", 4);
        assertNull(cache.get("B"));
        assertEquals(1, cache.get("A"));
        assertEquals(3, cache.size);
        assertEquals(Arrays.asList("B"), removed);

        SizeLimitedCache ranged = new SizeLimitedCache(Arrays.asList(new g(30), null, new g(10), new g(20)));
        assertEquals(10, ranged.maxSize);
        assertEquals(10030, ranged.size);
    }

    static class Pairs extends ItemList {
        final List<Object> keys = new ArrayList<>(Arrays.asList("k1", "k2", "k3"));
        final List<Object> values = new ArrayList<>(Arrays.asList("v1", "v2", "v3"));

        public Object get(int i) { return keys.get(i); }
        public int size() { return keys.size(); }
        public Object getOther(int i) { return values.get(i); }
        public void removeAt(int i) { keys.remove(i); values.remove(i); }
        public void setItem(int flags, ItemProvider provider) { }
        public Iterator<Object> iterator() { return new ListItemIterator(this, 0); }
    }

    @Test
    public void listItemIteratorRemovesLastReturned() {
        Pairs pairs = new Pairs();
        Iterator<?> it = new ListItemIterator(pairs, 1);
        assertThrows(IllegalStateException.class, it::remove);
        List<Object> seen = new ArrayList<>();
        while (it.hasNext()) {
            seen.add(it.next());
            if ("v2".equals(seen.get(seen.size() - 1))) it.remove();
        }
        assertEquals(Arrays.asList("v1", "v2", "v3"), seen);
        assertEquals(Arrays.asList("k1", "k3"), pairs.keys);
        assertEquals(Arrays.asList("v1", "v3"), pairs.values);

        ItemArray array = new ItemArray(new Object[] {"x", "y", "z"});
        Iterator<?> ai = new ListItemIterator(array);
        ai.next();
        ai.next();
        ai.remove();
        assertEquals("z", ai.next());
        assertFalse(ai.hasNext());
        assertArrayEquals(new Object[] {"x", "z", null}, array.items);
        assertEquals(2, array.size);
    }

    @Test
    public void mapEntryRemoverReleasesItsKey() {
        PropertyTypeRef ref = new PropertyTypeRef(Object.class, 0, null);
        Key key = new Key();
        ref.map.put(key, "v");
        Registration r = new MapEntryRemover(ref, key);
        r.attach();
        r.abandon();
        assertEquals(1, ref.map.size());
        r.release();
        assertTrue(ref.map.isEmpty());
    }
}
