package unnamed;

/**
 * The compiled string templates: parts joined in order.
 */
public final class StringFormatter {
    public static String concat(String... parts) {
        return String.join("", parts);
    }
}
