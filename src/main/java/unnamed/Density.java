package unnamed;

/**
 * The screen density a layout is measured in.
 */
public interface Density {
}
