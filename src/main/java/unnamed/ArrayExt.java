/*
 * Static Java-callable wrappers over Kotlin's filterNotNull and byte array concatenation.
 */
package unnamed;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class ArrayExt {
    public static <T> List<T> filterNotNull(T[] items) {
        return ArraysKt.filterNotNull(items);
    }

    public static byte[] plus(byte[] first, byte[] second) {
        return ArraysKt.plus(first, second);
    }
}
