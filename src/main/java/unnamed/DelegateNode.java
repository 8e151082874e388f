/*
 * Delegate that attaches its wrapped node to the parent's layout node and detaches it, skipping
 * either step if the node is already in that state.
 */
package unnamed;

public class DelegateNode implements Delegate {
    public final DelegatingNode node;

    public DelegateNode(DelegatingNode node) {
        this.node = node;
    }

    @Override
    public void attach(DelegatingNode parent) {
        if (!node.isAttached) {
            node.attach(parent.layoutNode);
        }
    }

    @Override
    public void detach() {
        if (node.isAttached) {
            node.detach();
        }
    }
}
