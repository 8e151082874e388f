/*
 * When invoked, copies the locale currently provided for the node into the node's own locale
 * field, so later code reads it from there.
 */
package unnamed;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Variant 7: reads the node's current locale under observation.
 */
public final class NodeCallback implements Function0<Unit> {
    final ReversibleNode node;

    /**
     * variant is accepted but not kept.
     */
    public NodeCallback(int variant, ReversibleNode node) {
        this.node = node;
    }

    @Override
    public Unit invoke() {
        node.locale = (Locale) ArrayUtils.currentValueOf(node, Locals.locale);
        return Unit.INSTANCE;
    }
}
