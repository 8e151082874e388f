/*
 * The no-argument constructor passes null, so wrapped may be null and needs checking before use.
 */
package unnamed;

/**
 * Wraps an optional inner Wrapper.
 */
public class WrapperBase implements Wrapper {
    public final Wrapper wrapped;

    public WrapperBase() {
        this(null);
    }

    public WrapperBase(Wrapper wrapped) {
        this.wrapped = wrapped;
    }
}
