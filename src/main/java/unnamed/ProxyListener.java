package unnamed;

import java.util.concurrent.Executor;

/**
 * The executor the proxy override's listener runs on; kind 1 runs it in place.
 */
public final class ProxyListener implements Executor {
    public final int kind;

    public ProxyListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
