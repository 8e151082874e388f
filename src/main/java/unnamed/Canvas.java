package unnamed;

import java.util.ArrayList;

/** A path-like layer of points (not android.graphics.Canvas). */
public class Canvas implements ShapePath {
    public final ArrayList<float[]> points = new ArrayList<>();

    public void reset() {
        points.clear();
    }

    public static void append(Canvas target, Canvas source) {
        for (float[] p : source.points) {
            target.points.add(p.clone());
        }
    }

    /** Applies a column-major 4x4 matrix to every point (z = 0). */
    public void transform(float[] m) {
        for (float[] p : points) {
            float x = p[0], y = p[1], w = m[3] * x + m[7] * y + m[15];
            p[0] = (m[0] * x + m[4] * y + m[12]) / w;
            p[1] = (m[1] * x + m[5] * y + m[13]) / w;
        }
    }

    public void translate(long offset) {
        for (float[] p : points) {
            p[0] += Offsets.x(offset);
            p[1] += Offsets.y(offset);
        }
    }

    public LayerBounds getBounds() {
        if (points.isEmpty()) {
            return new LayerBounds(0f, 0f, 0f, 0f);
        }
        float l = Float.POSITIVE_INFINITY, t = l, r = Float.NEGATIVE_INFINITY, b = r;
        for (float[] p : points) {
            l = Math.min(l, p[0]);
            t = Math.min(t, p[1]);
            r = Math.max(r, p[0]);
            b = Math.max(b, p[1]);
        }
        return new LayerBounds(l, t, r, b);
    }
}
