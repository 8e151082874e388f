package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Daemon threads for the router's handlers and pumps.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public NamedThreadFactory(int kind) {
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "dorviren-pump");
        thread.setDaemon(true);
        return thread;
    }
}
