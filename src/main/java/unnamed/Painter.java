package unnamed;

/**
 * Something that can be drawn at a given size.
 */
public interface Painter {
}
