/*
 * Immutable rectangle; getCenter packs its midpoint.
 */
package unnamed;

/**
 * A layer's bounding rectangle.
 */
public final class LayerBounds {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public LayerBounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public long getCenter() {
        // Midpoint of each axis: bounds (0, 0, 10, 4) give the point (5, 2).
        return Offsets.pack((left + right) / 2f, (top + bottom) / 2f);
    }
}
