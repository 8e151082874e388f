package unnamed;

/**
 * Anything a DelegatingNode delegates to.
 */
public interface Delegate {
    default void attach(DelegatingNode parent) {
    }

    default void detach() {
    }
}
