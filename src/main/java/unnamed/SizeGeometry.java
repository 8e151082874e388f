/*
 * Halves both packed halves: a 100 by 40 size gives the point 50, 20.
 */
package unnamed;

public final class SizeGeometry {
    public static long center(long size) {
        return Offsets.pack(Offsets.x(size) / 2f, Offsets.y(size) / 2f);
    }
}
