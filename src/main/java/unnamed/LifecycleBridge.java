/*
 * Maps lifecycle events onto two pieces of shared state: the holder's waiter queue, which a start
 * drains when it is not yet marked resumed, and the owner's paused flag, guarded by owner.lock,
 * which stop sets and start clears. Create launches the runner's main process in the given scope,
 * and destroy hands off to owner.destroy.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Starts the runner on create, resumes waiters on start, pauses on stop and tears down on destroy.
 */
public final class LifecycleBridge implements LifecycleEventListener {

    public final CoroutineScope scope;
    public final ResumeHolder holder;
    public final OwnerState owner;
    public final Runner runner;

    public LifecycleBridge(CoroutineScope scope, ResumeHolder holder,
                           OwnerState owner, Runner runner) {
        this.scope = scope;
        this.holder = holder;
        this.owner = owner;
        this.runner = runner;
    }

    public final void onStateChanged(LifecycleHost source, LifecycleEvent event) {
        Continuation waiter = null;
        switch (event) {
            case ON_CREATE:
                // UNDISPATCHED runs the new coroutine on this thread until its first suspension,
                // so it starts before onStateChanged returns.
                CoroutineBuilders.launch(scope, null, CoroutineStart.UNDISPATCHED,
                        new MainProcess(runner, owner, source, this, null, 19), 1);
                return;
            case ON_START: {
                // holder may be null; in that case only the owner's pause state is handled.
                if (holder != null) {
                    final WaiterQueue queue = holder.waiters;
                    synchronized (queue.lock) {
                        boolean resumed;
                        // Java monitors are reentrant, so taking the same lock again here cannot
                        // block.
                        synchronized (queue.lock) {
                            resumed = queue.resumed;
                        }
                        if (!resumed) {
                            // Swap the lists so waiters added while resuming go to the other one.
                            ArrayList pending = queue.pending;
                            queue.pending = queue.spare;
                            queue.spare = pending;
                            // Marking resumed while still under the lock means a later start skips
                            // this block.
                            queue.resumed = true;
                            int size = pending.size();
                            for (int i = 0; i < size; i++) {
                                ((Continuation) pending.get(i)).resumeWith(Unit.INSTANCE);
                            }
                            // The drained list now sits in spare, so it is emptied for reuse.
                            pending.clear();
                        }
                    }
                }
                // A waiter is taken only if paused was set, for example by ON_STOP, and the flag
                // is cleared in the same locked step.
                synchronized (owner.lock) {
                    if (owner.paused) {
                        owner.paused = false;
                        waiter = owner.takeWaiter();
                    }
                }
                // Resumed after leaving owner.lock, so the waiter's code does not run while that
                // lock is held.
                if (waiter != null) {
                    waiter.resumeWith(Unit.INSTANCE);
                }
                break;
            }
            case ON_STOP:
                synchronized (owner.lock) {
                    owner.paused = true;
                }
                return;
            case ON_DESTROY:
                owner.destroy();
                return;
            // Pause, resume and any-event notifications change nothing here.
            case ON_PAUSE:
            case ON_RESUME:
            case ON_ANY:
                break;
            // Reached only by an enum constant not listed above.
            default:
                WhenBranches.noBranchMatched();
                return;
        }
    }
}
