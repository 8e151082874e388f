/*
 * Collects a FlowSource, dropping its values, as a resumable suspend step.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowKt;

public final class Flows {
    /**
     * Collects the source, dropping its values; SuspendWrapper2 re-enters here when the collection resumes.
     */
    public static Object collect(FlowSource source, Continuation continuation) {
        SuspendWrapper2 wrapper;
        // A continuation whose label has its sign bit set is reused with the bit cleared; any
        // other continuation gets a fresh wrapper.
        if (continuation instanceof SuspendWrapper2 && (((SuspendWrapper2) continuation).label & Integer.MIN_VALUE) != 0) {
            wrapper = (SuspendWrapper2) continuation;
            wrapper.label -= Integer.MIN_VALUE;
        } else {
            wrapper = new SuspendWrapper2(continuation);
        }
        ResultKt.throwOnFailure(wrapper.result);
        // Label 0 starts the collection. After a resume, throwOnFailure has already rethrown any
        // failure, and the method returns Unit.
        if (wrapper.label == 0) {
            wrapper.source = source;
            wrapper.label = 1;
            Object result = FlowKt.collect(source, wrapper);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        }
        return Unit.INSTANCE;
    }
}
