package unnamed;

/**
 * Implemented by types that expose a current StateValue.
 */
public interface StateOwner {
    StateValue getState();
}
