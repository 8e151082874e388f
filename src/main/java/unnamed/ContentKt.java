package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ContentKt {
    /**
     * Shows the state in its slot when it changed; bit 0 forces it.
     */
    public static void content(StateHolder state, SlotState slot, ComposeContext context, int changed) {
        if ((changed & 1) != 0 || !Intrinsics.areEqual(slot.value, state.value)) {
            slot.value = state.value;
            slot.renders++;
        }
        context.restart = new ContentLambda2(state, slot, changed);
    }
}
