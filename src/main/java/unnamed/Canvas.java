/*
 * A list of x, y points that can be copied, mapped by a matrix, shifted and bounded; each point is
 * a two-float array changed in place.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A path-like layer of points (not android.graphics.Canvas).
 */
public class Canvas implements ShapePath {
    public final ArrayList<float[]> points = new ArrayList<>();

    public void reset() {
        points.clear();
    }

    /**
     * Adds clones of the points, so transforming target later leaves source unchanged.
     */
    public static void append(Canvas target, Canvas source) {
        for (float[] point : source.points) {
            target.points.add(point.clone());
        }
    }

    /**
     * Applies a column-major 4x4 matrix to every point (z = 0).
     */
    public void transform(float[] matrix) {
        for (float[] point : points) {
            float x = point[0];
            float y = point[1];
            // The w row of the matrix. For an affine matrix (entries 3 and 7 zero, 15 one) it is
            // 1; with 5 at entry 12, the point (1, 2) maps to (6, 2).
            float divisor = matrix[3] * x + matrix[7] * y + matrix[15];
            point[0] = (matrix[0] * x + matrix[4] * y + matrix[12]) / divisor;
            point[1] = (matrix[1] * x + matrix[5] * y + matrix[13]) / divisor;
        }
    }

    public void translate(long offset) {
        for (float[] point : points) {
            point[0] += Offsets.x(offset);
            point[1] += Offsets.y(offset);
        }
    }

    public LayerBounds getBounds() {
        // An empty layer gives a zero rectangle instead of infinite bounds.
        if (points.isEmpty()) {
            return new LayerBounds(0f, 0f, 0f, 0f);
        }
        float left = Float.POSITIVE_INFINITY;
        float top = left;
        float right = Float.NEGATIVE_INFINITY;
        float bottom = right;
        for (float[] point : points) {
            left = Math.min(left, point[0]);
            top = Math.min(top, point[1]);
            right = Math.max(right, point[0]);
            bottom = Math.max(bottom, point[1]);
        }
        return new LayerBounds(left, top, right, bottom);
    }
}
