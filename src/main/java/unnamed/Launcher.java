package unnamed;

/**
 * Runs a request's content into a sink.
 */
public class Launcher {
    public void launch(LaunchRequest request, ContentSink sink, int flags) {
        request.content.render(sink, flags);
    }
}
