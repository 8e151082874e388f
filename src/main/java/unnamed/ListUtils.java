/*
 * Returns a list's first element via kotlin-stdlib, which throws on an empty list.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ListUtils {
    public static <T> T first(List<T> list) {
        return CollectionsKt.first(list);
    }
}
