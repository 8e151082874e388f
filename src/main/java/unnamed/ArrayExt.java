package unnamed;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class ArrayExt {
    public static <T> List<T> filterNotNull(T[] items) {
        return ArraysKt.filterNotNull(items);
    }

    public static byte[] plus(byte[] a, byte[] b) {
        return ArraysKt.plus(a, b);
    }
}
