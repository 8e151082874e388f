package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowKt;

public final class Flows {
    /** Collects the source, dropping its values; SuspendWrapper2 re-enters here when the collection resumes. */
    public static Object collect(FlowSource src, Continuation cont) {
        SuspendWrapper2 c;
        if (cont instanceof SuspendWrapper2 && (((SuspendWrapper2) cont).label & Integer.MIN_VALUE) != 0) {
            c = (SuspendWrapper2) cont;
            c.label -= Integer.MIN_VALUE;
        } else {
            c = new SuspendWrapper2(cont);
        }
        ResultKt.throwOnFailure(c.result);
        if (c.label == 0) {
            c.$this$collect = src;
            c.label = 1;
            Object r = FlowKt.collect(src, c);
            if (r == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return r;
        }
        return Unit.INSTANCE;
    }
}
