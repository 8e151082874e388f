/*
 * Gives callers a DrawSurface value that draws nothing. Each of its methods throws
 * UnsupportedOperationException at once, so any drawing sent to it shows up as an exception rather
 * than as missing output. It keeps no state, so one INSTANCE can be shared by every caller.
 */
package unnamed;

/** Drawing target on which every operation is unsupported. */
public final class NoOpCanvas
implements DrawSurface {
    /**
     * Single shared instance; with no per-object state, a new instance would behave exactly the
     * same.
     */
    public static final NoOpCanvas INSTANCE = new NoOpCanvas();

    @Override
    public final void translate(float dx, float dy) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void rotate(float degrees) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void drawCircle(float radius, long center, PaintSpec paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void drawImageRect(ImageData image, long srcOffset, long srcSize, long dstSize, PaintSpec paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void drawPath(ShapePath path, PaintSpec paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void drawRoundRect(float left, float top, float right, float bottom, float radiusX, float radiusY, PaintSpec paint) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws before touching anything, so save and restore can never be paired on this surface; a
     * caller that saves first fails at that call.
     */
    @Override
    public final void save() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void drawLine(long start, long end, PaintSpec paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void restore() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void drawRect(float left, float top, float right, float bottom, PaintSpec paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void concat(float[] matrix) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clipPath(ShapePath path) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clipRect(float left, float top, float right, float bottom, int clipOp) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void scale(float sx, float sy) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void drawImage(ImageData image, long topLeft, PaintSpec paint) {
        throw new UnsupportedOperationException();
    }

    /**
     * enableZ and disableZ throw as well, so toggling depth ordering around drawing calls fails at
     * the first toggle.
     */
    @Override
    public final void enableZ() {
        throw new UnsupportedOperationException();
    }

    /**
     * Like save, saveLayer fails at once, so no layer is ever opened that a restore would have to
     * close.
     */
    @Override
    public final void saveLayer(LayerBounds bounds, PaintSpec paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void disableZ() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void drawArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle, PaintSpec paint) {
        throw new UnsupportedOperationException();
    }
}
