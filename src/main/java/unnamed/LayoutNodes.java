/*
 * Layout tree nodes that hold a direction, the DelegatingNodes attached to them and provided
 * locals, and notify those nodes of changes. requireLayoutNode throws when a node has no owner.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class LayoutNodes {
    public static Node requireLayoutNode(DelegatingNode node) {
        if (node.layoutNode == null) {
            throw new IllegalStateException("node is not attached");
        }
        return node.layoutNode;
    }

    /**
     * A node of the layout tree: its direction, its attached nodes and the locals it provides.
     */
    public static final class Node {
        public LayoutDirection layoutDirection = LayoutDirection.Ltr;
        final ArrayList<DelegatingNode> nodes = new ArrayList<>();
        final HashMap<Locals, Object> locals = new HashMap<>();

        public void setLayoutDirection(LayoutDirection direction) {
            // Setting the same direction notifies no one.
            if (direction == layoutDirection) {
                return;
            }
            layoutDirection = direction;
            // Iterates over a copy, so a callback may attach or detach nodes.
            for (DelegatingNode node : new ArrayList<>(nodes)) {
                node.onLayoutDirectionChange();
            }
        }

        public void provide(Locals key, Object value) {
            locals.put(key, value);
            for (DelegatingNode node : new ArrayList<>(nodes)) {
                // Only ObserverNodes that ObserverNodes.observes reports as observing this key are
                // told; ArrayUtils.currentValueOf reads the stored value.
                if (node instanceof ObserverNode && ObserverNodes.observes((ObserverNode) node, key)) {
                    ((ObserverNode) node).onObservedReadsChanged();
                }
            }
        }
    }
}
