package unnamed;

/** Column-major 4x4 matrices. */
public final class Matrices {
    public static float[] create() {
        float[] m = new float[16];
        m[0] = m[5] = m[10] = m[15] = 1f;
        return m;
    }

    /** Scales x and y; defaults marks the omitted z scale, which stays 1. */
    public static void scale(float[] m, float sx, float sy, int defaults) {
        for (int i = 0; i < 4; i++) {
            m[i] *= sx;
            m[4 + i] *= sy;
        }
    }
}
