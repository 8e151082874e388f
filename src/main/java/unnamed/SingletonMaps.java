/*
 * Builds a read-only map holding one string key and its value.
 */
package unnamed;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class SingletonMaps {
    public static Map of(String key, Object value) {
        return MapsKt.mapOf(new Pair<>(key, value));
    }
}
