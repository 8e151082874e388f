/*
 * A two-argument coroutine body that stores its own job in the owner state, runs the runner's main
 * loop, and removes the lifecycle listener from its host once that loop is over. invoke builds a
 * fresh instance through create and starts it with a Unit result. invokeSuspend is entered first
 * with label 0, and again with label 1 if the loop suspended and was later resumed.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.JobKt;

/**
 * Variant 19: runs the runner's loop, then removes the listener from its host.
 */
public final class MainProcess extends SuspendLambda implements Function2<Object, Object, Object> {
    final Runner runner;
    final OwnerState owner;
    final LifecycleHost host;
    final LifecycleEventListener listener;
    /**
     * 0 before the loop is started, 1 after; a resume with 1 skips straight to completion.
     */
    int label;

    /**
     * variant is not stored; create always passes 19.
     */
    public MainProcess(Runner runner, OwnerState owner, LifecycleHost host, LifecycleEventListener listener, Continuation completion, int variant) {
        super(2, completion);
        this.runner = runner;
        this.owner = owner;
        this.host = host;
        this.listener = listener;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        return new MainProcess(runner, owner, host, listener, completion, 19);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((MainProcess) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        // Cleared only when the loop suspends, so the listener stays while suspended and is
        // removed on finish, on a thrown exception or on a failed resume.
        boolean done = true;
        try {
            ResultKt.throwOnFailure(result);
            if (label == 0) {
                label = 1;
                // Stored before the loop starts so OwnerState.destroy can cancel this coroutine.
                owner.job = JobKt.getJob(getContext());
                if (runner.run(owner, this) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    done = false;
                    return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                }
            }
            return Unit.INSTANCE;
        } finally {
            if (done) {
                host.removeListener(listener);
            }
        }
    }
}
