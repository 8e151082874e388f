/*
 * Throws IllegalStateException with the message, by way of StateErrors.fail.
 */
package unnamed;

public final class RuntimeErrors {
    public static void fail(String message) {
        StateErrors.fail(message);
    }
}
