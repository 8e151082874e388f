package unnamed;

/**
 * Packed float pairs: x (or width) in the high 32 bits, y (or height) in the low 32 bits.
 */
public final class Offsets {
    public static long pack(float x, float y) {
        return ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 0xFFFFFFFFL);
    }

    public static float x(long packed) {
        return Float.intBitsToFloat((int) (packed >> 32));
    }

    public static float y(long packed) {
        return Float.intBitsToFloat((int) packed);
    }

    public static long minus(long offset, long other) {
        return pack(x(offset) - x(other), y(offset) - y(other));
    }
}
