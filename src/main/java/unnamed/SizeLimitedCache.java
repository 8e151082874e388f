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
        Collections.sort((ArrayList) arrayList);
        if (!arrayList.isEmpty()) {
            this.maxSize = arrayList.get(0).timestampMs;
            this.size = ((AnrStackTrace) ListAccess.fromEnd(1, arrayList)).timestampMs + 10000L;
        } else {
            this.maxSize = 0L;
            this.size = 0L;
        }
    }

    public synchronized Object get(Object obj) {
        CacheEntry entry = (CacheEntry) ((LinkedHashMap) this.map).get(obj);
        return entry != null ? entry.value : null;
    }

    public int sizeOf(Object obj) {
        return 1;
    }

    public void entryRemoved(Object obj, Object obj2) {}

    public synchronized Object put(Object obj, Object obj2) {
        int sizeOf = sizeOf(obj2);
        long j = sizeOf;
        long j2 = this.maxSize;
        // An entry whose size is at least maxSize is never stored: entryRemoved is called and put
        // returns null, leaving any older value for the key in place. With the default sizeOf of
        // 1, maxSize must be at least 2 for anything to be stored.
        if (j >= j2) {
            entryRemoved(obj, obj2);
            return null;
        }
        if (obj2 != null) {
            // The new size is added before the replaced entry's size is subtracted, so replacing a
            // key changes size only by the difference.
            this.size += j;
        }
        CacheEntry objPut = (CacheEntry) ((LinkedHashMap) this.map).put(obj, obj2 == null ? null : new CacheEntry(sizeOf, obj2));
        if (objPut != null) {
            this.size -= (long) objPut.size;
            // entryRemoved fires for a replaced value only when it does not equal the new one.
            if (!objPut.value.equals(obj2)) {
                entryRemoved(obj, objPut.value);
            }
        }
        trimToSize(this.maxSize);
        return objPut != null ? objPut.value : null;
    }

    public synchronized void trimToSize(long j) {
        // Always removes the map's head, the least recently accessed entry. Example: maxSize 3, A,
        // B and C are put, then A is read; putting D makes size 4 and evicts B.
        while (this.size > j) {
            Iterator it = ((LinkedHashMap) this.map).entrySet().iterator();
            Map.Entry entry2 = (Map.Entry) it.next();
            CacheEntry cacheEntry = (CacheEntry) entry2.getValue();
            this.size -= (long) cacheEntry.size;
            Object key = entry2.getKey();
            it.remove();
            entryRemoved(key, cacheEntry.value);
        }
    }

    public SizeLimitedCache(long maxsize) {
        // Passing true for access order makes get move an entry to the tail, which is what makes
        // trimToSize remove the least recently used entry first.
        this.map = new LinkedHashMap(100, 0.75f, true);
        this.maxSize = maxsize;
    }

    public SizeLimitedCache(long l, long l2, Date date) {
        this.maxSize = l;
        this.size = l2;
        this.map = date;
    }
}
