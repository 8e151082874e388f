package unnamed;

import java.util.ArrayList;

/** A modifier node that owns delegates and is attached to a layout node. */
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
        layoutNode = owner;
        isAttached = true;
        owner.nodes.add(this);
        for (Delegate d : new ArrayList<>(delegates)) d.attach(this);
        onAttach();
    }

    public final void detach() {
        onDetach();
        for (Delegate d : new ArrayList<>(delegates)) d.detach();
        isAttached = false;
        layoutNode.nodes.remove(this);
        layoutNode = null;
    }

    public final void attachDelegate(Delegate d) {
        if (!delegates.contains(d)) delegates.add(d);
        if (isAttached) d.attach(this);
    }

    public final void detachDelegate(Delegate d) {
        delegates.remove(d);
        d.detach();
    }
}
