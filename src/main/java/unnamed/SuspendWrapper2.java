/*
 * Continuation frame for a suspended call to Flows.collect: when resumed it stores the result,
 * sets the sign bit of label, and calls Flows.collect again with a null first argument and itself,
 * returning whatever that call returns.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendWrapper2 extends ContinuationImpl {
    public Object result;
    public int label;
    public FlowSource source;

    public SuspendWrapper2(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return Flows.collect(null, this);
    }
}
