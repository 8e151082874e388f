package unnamed;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/**
 * Kind 7: the proxy override is applied, so the router is running; the queued retries run.
 */
public final class ProxyCallback implements Runnable {
    public final int kind;

    public ProxyCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        ArrayList<Function0<?>> queued;
        synchronized (ProxyConnector.INSTANCE) {
            ProxyConnector.running = true;
            queued = new ArrayList<>(ProxyConnector.pendingRetries);
            ProxyConnector.pendingRetries.clear();
        }
        for (Function0<?> retry : queued) {
            retry.invoke();
        }
    }
}
