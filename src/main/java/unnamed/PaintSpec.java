package unnamed;

/**
 * How a shape is painted.
 */
public interface PaintSpec {
}
