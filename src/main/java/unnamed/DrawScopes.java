package unnamed;

public final class DrawScopes {
    /**
     * Turns the figure's points into a layer; the last three arguments only mark what the caller passes.
     */
    public static Canvas toCanvas(Figure figure, float[] matrix, boolean flag, int defaults) {
        Canvas canvas = CanvasFactory.create();
        for (int i = 0; i + 1 < figure.points.length; i += 2) {
            canvas.points.add(new float[] {figure.points[i], figure.points[i + 1]});
        }
        return canvas;
    }
}
