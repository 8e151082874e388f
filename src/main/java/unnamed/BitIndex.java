package unnamed;

public final class BitIndex {
    /**
     * Maps the single-bit flags 1 ... 512 to 0 ... 9.
     */
    public static int indexOf(int flag) {
        return Integer.numberOfTrailingZeros(flag);
    }
}
