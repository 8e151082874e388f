/*
 * Drawing target with Canvas-like operations: transforms, clips, shapes, images, layers and z
 * toggling, all taking a PaintSpec where they paint.
 */
package unnamed;

public interface DrawSurface {
    void translate(float dx, float dy);
    void rotate(float degrees);
    /**
     * center is a packed long point, like the one LayerBounds.getCenter returns.
     */
    void drawCircle(float radius, long center, PaintSpec paint);
    /**
     * Source offset and size and destination size each arrive as one long.
     */
    void drawImageRect(ImageData image, long srcOffset, long srcSize, long dstSize, PaintSpec paint);
    void drawPath(ShapePath path, PaintSpec paint);
    void drawRoundRect(float left, float top, float right, float bottom, float radiusX, float radiusY, PaintSpec paint);
    void save();
    void drawLine(long start, long end, PaintSpec paint);
    void restore();
    void drawRect(float left, float top, float right, float bottom, PaintSpec paint);
    void concat(float[] matrix);
    void clipPath(ShapePath path);
    void clipRect(float left, float top, float right, float bottom, int clipOp);
    void scale(float sx, float sy);
    void drawImage(ImageData image, long topLeft, PaintSpec paint);
    void enableZ();
    void saveLayer(LayerBounds bounds, PaintSpec paint);
    void disableZ();
    void drawArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle, PaintSpec paint);
}
