/*
 * Static Java entry points to Kotlin's single-element set and list builders, its list of an array,
 * and its collection helpers.
 */
package unnamed;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class CollectionsUtils {
    public static <T> Set<T> setOf(T element) {
        return SetsKt.setOf(element);
    }

    public static <T> List<T> listOf(T element) {
        return CollectionsKt.listOf(element);
    }

    public static <T> List<T> listOfAll(T[] elements) {
        return CollectionsKt.listOf(elements);
    }

    /**
     * Gives the size of a Collection, else defaultSize: a List of 3 gives 3, and a plain Iterable
     * gives defaultSize.
     */
    public static int collectionSizeOrDefault(Iterable<?> items, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(items, defaultSize);
    }

    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }
}
