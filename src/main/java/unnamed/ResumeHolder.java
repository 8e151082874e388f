/*
 * Base class that gives each instance its own waiter queue.
 */
package unnamed;

public class ResumeHolder {
    public final WaiterQueue waiters = new WaiterQueue();
}
