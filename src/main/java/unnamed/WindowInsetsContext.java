package unnamed;

/**
 * What insets are measured against.
 */
public interface WindowInsetsContext {
}
