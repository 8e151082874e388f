/*
 * Builds a painter for a given size, layout direction and density.
 */
package unnamed;

public interface PainterFactory {
    Painter createPainter(long size, LayoutDirection direction, Density density);
}
