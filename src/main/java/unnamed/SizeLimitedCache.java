/*
 * Keeps values in an access-ordered LinkedHashMap and evicts least recently used entries until the
 * summed entry sizes fit maxSize. put adds the new entry's size, subtracts any replaced entry's
 * size, then trims; subclasses can override sizeOf to weigh entries and entryRemoved to observe
 * removals. get, put and trimToSize cast map to LinkedHashMap, so they need the map built by the
 * long constructor.
 */
package unnamed;

import io.sentry.android.core.anr.AnrStackTrace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SizeLimitedCache {
    public final long maxSize;
    public long size;
    public final Object map;

    /**
     * Copies the non-null items, sorts them in natural order, then sets maxSize from the first
     * item's timestampMs and size to the last item's timestampMs plus 10000; an empty list leaves
     * both at zero.
     */
    public SizeLimitedCache(List list) {
        ArrayList<AnrStackTrace> arrayList = new ArrayList<>(list.size());
        this.map = arrayList;
        for (AnrStackTrace stackTrace : (List<AnrStackTrace>) list) {
            if (stackTrace != null) {
                arrayList.add(stackTrace);
            }
        }
        Collections.sort(arrayList);
        if (!arrayList.isEmpty()) {
            this.maxSize = arrayList.get(0).timestampMs;
            this.size = ((AnrStackTrace) ListAccess.fromEnd(1, arrayList)).timestampMs + 10000L;
        } else {
            this.maxSize = 0L;
            this.size = 0L;
        }
    }

    public synchronized Object get(Object key) {
        CacheEntry entry = (CacheEntry) ((LinkedHashMap) this.map).get(key);
        return entry != null ? entry.value : null;
    }

    public int sizeOf(Object value) {
        return 1;
    }

    public void entryRemoved(Object key, Object value) {}

    public synchronized Object put(Object key, Object value) {
        int entrySize = sizeOf(value);
        // An entry whose size is at least maxSize is never stored: entryRemoved is called and put
        // returns null, leaving any older value for the key in place. With the default sizeOf of
        // 1, maxSize must be at least 2 for anything to be stored.
        if (entrySize >= this.maxSize) {
            entryRemoved(key, value);
            return null;
        }
        if (value != null) {
            // The new size is added before the replaced entry's size is subtracted, so replacing a
            // key changes size only by the difference.
            this.size += entrySize;
        }
        CacheEntry previous = (CacheEntry) ((LinkedHashMap) this.map).put(key, value == null ? null : new CacheEntry(entrySize, value));
        if (previous != null) {
            this.size -= previous.size;
            // entryRemoved fires for a replaced value only when it does not equal the new one.
            if (!previous.value.equals(value)) {
                entryRemoved(key, previous.value);
            }
        }
        trimToSize(this.maxSize);
        return previous != null ? previous.value : null;
    }

    public synchronized void trimToSize(long limit) {
        // Always removes the map's head, the least recently accessed entry. Example: maxSize 3, A,
        // B and C are put, then A is read; putting D makes size 4 and evicts B.
        while (this.size > limit) {
            Iterator it = ((LinkedHashMap) this.map).entrySet().iterator();
            Map.Entry eldest = (Map.Entry) it.next();
            CacheEntry cacheEntry = (CacheEntry) eldest.getValue();
            this.size -= cacheEntry.size;
            Object key = eldest.getKey();
            it.remove();
            entryRemoved(key, cacheEntry.value);
        }
    }

    public SizeLimitedCache(long maxSize) {
        // Passing true for access order makes get move an entry to the tail, which is what makes
        // trimToSize remove the least recently used entry first.
        this.map = new LinkedHashMap(100, 0.75f, true);
        this.maxSize = maxSize;
    }

    public SizeLimitedCache(long maxSize, long size, Date date) {
        this.maxSize = maxSize;
        this.size = size;
        this.map = date;
    }
}
