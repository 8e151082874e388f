package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Holds a suspend block (receiver, continuation) and runs it when invoked.
 */
public class SuspendLambdaBase implements Function2<Object, Object, Object> {
    public final Function2 block;

    public SuspendLambdaBase(Function2 block) {
        this.block = block;
    }

    @Override
    public Object invoke(Object receiver, Object continuation) {
        return block.invoke(receiver, continuation);
    }
}
