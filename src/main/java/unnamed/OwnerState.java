package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.Job;

/**
 * The state of the runner's main loop: paused or not, its parked waiter, and its job.
 */
public class OwnerState {
    public final Object lock = new Object();
    public boolean paused;
    Continuation<? super Unit> waiter;
    Job job;

    public Continuation<? super Unit> takeWaiter() {
        Continuation<? super Unit> takenWaiter = waiter;
        waiter = null;
        return takenWaiter;
    }

    /**
     * Suspends the loop while paused; destroy cancels it.
     */
    public Object awaitResumed(Continuation<? super Unit> continuation) {
        CancellableContinuationImpl<Unit> cancellableContinuation;
        synchronized (lock) {
            if (!paused) {
                return Unit.INSTANCE;
            }
            waiter = cancellableContinuation = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
            cancellableContinuation.initCancellability();
        }
        return cancellableContinuation.getResult();
    }

    public void destroy() {
        if (job != null) {
            job.cancel(null);
        }
    }
}
