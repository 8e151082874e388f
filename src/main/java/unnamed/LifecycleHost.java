/*
 * Sends each event to its registered listeners in registration order.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A lifecycle source that dispatches its events to its listeners.
 */
public class LifecycleHost {
    public final CopyOnWriteArrayList<LifecycleEventListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(LifecycleEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LifecycleEventListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(LifecycleEvent event) {
        // Iterates a snapshot, so listeners added or removed during dispatch take effect from the
        // next event.
        for (LifecycleEventListener listener : listeners) {
            listener.onStateChanged(this, event);
        }
    }
}
