/*
 * Tells whether the array holds an element equal to the given string, via kotlin-stdlib.
 */
package unnamed;

import kotlin.collections.ArraysKt;

public final class PermissionUtils {
    public static boolean contains(String element, String[] array) {
        return ArraysKt.contains(array, element);
    }
}
