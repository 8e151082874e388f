package unnamed;

/** Side bits: 8 left in Ltr, 2 left otherwise, 4 right in Ltr, 1 right otherwise. */
public final class SideFlags {
    public static final int START = 9, LEFT = 10, END = 6, RIGHT = 5;

    public static void appendSide(StringBuilder sb, String name) {
        if (sb.length() > 0) {
            sb.append('+');
        }
        sb.append(name);
    }
}
