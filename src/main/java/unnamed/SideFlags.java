package unnamed;

/**
 * Side bits: 8 left in Ltr, 2 left otherwise, 4 right in Ltr, 1 right otherwise.
 */
public final class SideFlags {
    public static final int START = 9;
    public static final int LEFT = 10;
    public static final int END = 6;
    public static final int RIGHT = 5;

    public static void appendSide(StringBuilder builder, String name) {
        if (builder.length() > 0) {
            builder.append('+');
        }
        builder.append(name);
    }
}
