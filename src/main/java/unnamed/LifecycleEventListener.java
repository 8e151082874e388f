/*
 * Callback receiving the dispatching host and the event.
 */
package unnamed;

public interface LifecycleEventListener {
    void onStateChanged(LifecycleHost host, LifecycleEvent event);
}
