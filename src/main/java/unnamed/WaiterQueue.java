package unnamed;

import java.util.ArrayList;

/**
 * A start latch: waiters park in pending until it is resumed.
 */
public final class WaiterQueue {
    public final Object lock = new Object();
    public boolean resumed;
    public ArrayList pending = new ArrayList();
    public ArrayList spare = new ArrayList();
}
