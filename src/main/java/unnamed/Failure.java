package unnamed;

/**
 * A caught failure kept as a value, told apart with instanceof (as kotlin.Result's failure).
 */
public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
