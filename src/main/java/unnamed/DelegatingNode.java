/*
 * Tracks whether the node is attached to a LayoutNodes.Node and carries delegates that follow it.
 * attach records the owner, registers with it, attaches each delegate and then calls onAttach;
 * detach runs in reverse, with onDetach first and the owner cleared last.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A modifier node that owns delegates and is attached to a layout node.
 */
public abstract class DelegatingNode {
    public boolean isAttached;
    public LayoutNodes.Node layoutNode;
    final ArrayList<Delegate> delegates = new ArrayList<>();

    public boolean shouldAutoInvalidate() {
        return true;
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    public void onLayoutDirectionChange() {
    }

    public final void attach(LayoutNodes.Node owner) {
        // Set before the delegates run, because DelegateNode.attach reads parent.layoutNode.
        layoutNode = owner;
        isAttached = true;
        owner.nodes.add(this);
        // Iterates over a copy, so a delegate may add or remove delegates during the loop.
        for (Delegate delegate : new ArrayList<>(delegates)) {
            delegate.attach(this);
        }
        onAttach();
    }

    public final void detach() {
        onDetach();
        for (Delegate delegate : new ArrayList<>(delegates)) {
            delegate.detach();
        }
        isAttached = false;
        layoutNode.nodes.remove(this);
        layoutNode = null;
    }

    public final void attachDelegate(Delegate delegate) {
        // A duplicate is not added again, but it is still attached again if this node is attached.
        if (!delegates.contains(delegate)) {
            delegates.add(delegate);
        }
        if (isAttached) {
            delegate.attach(this);
        }
    }

    public final void detachDelegate(Delegate delegate) {
        delegates.remove(delegate);
        delegate.detach();
    }
}
