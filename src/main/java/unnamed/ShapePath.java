package unnamed;

/**
 * A path that can be drawn or clipped to.
 */
public interface ShapePath {
}
