package unnamed;

/**
 * A shape given as x, y point pairs.
 */
public final class Figure {
    public final float[] points;

    public Figure(float... points) {
        this.points = points;
    }
}
