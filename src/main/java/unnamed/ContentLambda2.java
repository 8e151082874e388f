/*
 * Two-argument callback that re-runs ContentKt.content with the captured state, slot and change
 * flags and the context it receives as its first argument. The second argument is unboxed but its
 * value is not used, and the call always returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ContentLambda2 extends Lambda implements Function2 {
    public final StateHolder state;
    public final SlotState slot;
    public final int changed;

    public ContentLambda2(StateHolder state, SlotState slot, int changed) {
        super(2);
        this.state = state;
        this.slot = slot;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        final ComposeContext context = (ComposeContext) obj;
        ((Number) changed).intValue();
        // Bit 0 is forced on in the captured flags before they pass through updateChangedFlags.
        ContentKt.content(this.state, this.slot, context, Screen.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
