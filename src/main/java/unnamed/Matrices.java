package unnamed;

/**
 * Column-major 4x4 matrices.
 */
public final class Matrices {
    public static float[] create() {
        float[] matrix = new float[16];
        matrix[0] = matrix[5] = matrix[10] = matrix[15] = 1f;
        return matrix;
    }

    /**
     * Scales x and y; defaults marks the omitted z scale, which stays 1.
     */
    public static void scale(float[] matrix, float scaleX, float scaleY, int defaults) {
        for (int i = 0; i < 4; i++) {
            matrix[i] *= scaleX;
            matrix[4 + i] *= scaleY;
        }
    }
}
