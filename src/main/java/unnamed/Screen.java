package unnamed;

public final class Screen {
    /**
     * For a re-run the captured parameters are the same as before: each "different" bit (the middle one of every 3-bit parameter
     * group above bit 0) becomes "same"; bit 0 and the "static" bits stay.
     */
    public static int updateChangedFlags(int flags) {
        int different = flags & 0x24924924;
        return flags & ~different | different >>> 1;
    }
}
