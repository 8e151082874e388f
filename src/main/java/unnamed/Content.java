package unnamed;

/**
 * Content that renders itself into a sink.
 */
public interface Content {
    void render(ContentSink sink, int flags);
}
