package unnamed;

public final class IoUtils {
    /**
     * Narrows a size to an int, capping it at Integer.MAX_VALUE.
     */
    public static int toIntSize(long size) {
        return (int) Math.min(size, Integer.MAX_VALUE);
    }
}
