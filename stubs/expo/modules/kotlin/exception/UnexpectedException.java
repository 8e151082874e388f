// Stands for Expo's UnexpectedException: any other throwable, wrapped as a CodedException.
package expo.modules.kotlin.exception;

public class UnexpectedException extends CodedException {
    public UnexpectedException(Throwable cause) {
        super("ERR_UNEXPECTED", String.valueOf(cause), cause);
    }
}
