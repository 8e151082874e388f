/*
 * Concrete subclass that hands a suspend function to SuspendLambdaBase.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class SuspendWrapper extends SuspendLambdaBase {
    public SuspendWrapper(Function2 suspendFunction) {
        super(suspendFunction);
    }
}
