/*
 * observeReads installs a fresh per-thread key set, runs the block so each read call inside it
 * adds its key, then keeps that set as the node's reads; observes later tests a key against it.
 * Nested blocks restore the outer set afterwards, so keys read in an inner block go only to the
 * inner node.
 */
package unnamed;

import java.util.HashSet;
import java.util.Map;
import java.util.Collections;
import java.util.WeakHashMap;

import kotlin.jvm.functions.Function0;

/**
 * Records which locals a block reads, so the node hears when one of them changes.
 */
public final class ObserverNodes {
    static final ThreadLocal<HashSet<Object>> reading = new ThreadLocal<>();
    /**
     * Weak keys let unused nodes be collected; the synchronized wrapper serializes puts and gets
     * across threads.
     */
    static final Map<ObserverNode, HashSet<Object>> reads = Collections.synchronizedMap(new WeakHashMap<>());

    public static void observeReads(ObserverNode node, Function0<?> block) {
        HashSet<Object> keys = new HashSet<>();
        HashSet<Object> outer = reading.get();
        reading.set(keys);
        try {
            block.invoke();
        } finally {
            reading.set(outer);
        }
        // Reached only when block returns normally; a throwing block leaves the node's earlier
        // reads in place.
        reads.put(node, keys);
    }

    static void read(Object key) {
        HashSet<Object> keys = reading.get();
        // Reads made outside any observeReads block are not recorded.
        if (keys != null) {
            keys.add(key);
        }
    }

    static boolean observes(ObserverNode node, Object key) {
        HashSet<Object> keys = reads.get(node);
        return keys != null && keys.contains(key);
    }
}
