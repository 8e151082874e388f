/*
 * Compares two packed values bit for bit with ==.
 */
package unnamed;

public final class Sizes {
    public static boolean equal(long first, long second) {
        return first == second;
    }
}
