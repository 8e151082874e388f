/*
 * Throws IndexOutOfBoundsException naming the invalid field index given.
 */
package unnamed;

public final class IndexErrors {
    public static void invalidIndex(String index) {
        throw new IndexOutOfBoundsException("Invalid field index: " + index);
    }
}
