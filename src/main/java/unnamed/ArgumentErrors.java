/*
 * Throws IllegalArgumentException with the value appended to the message.
 */
package unnamed;

public final class ArgumentErrors {
    public static void fail(String message, long value) {
        throw new IllegalArgumentException(message + value);
    }
}
