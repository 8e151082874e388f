package unnamed;

/**
 * A painter that draws the given layer.
 */
public final class PainterWrapper implements Painter {
    public final Canvas layer;

    public PainterWrapper(Canvas layer) {
        this.layer = layer;
    }
}
