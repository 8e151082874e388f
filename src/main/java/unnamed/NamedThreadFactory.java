package unnamed;

import java.util.concurrent.ThreadFactory;

/** Daemon threads for the router's handlers and pumps. */
public final class NamedThreadFactory implements ThreadFactory {
    public NamedThreadFactory(int kind) {
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "dorviren-pump");
        thread.setDaemon(true);
        return thread;
    }
}
