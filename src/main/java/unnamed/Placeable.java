package unnamed;

/**
 * Content to lay out, carrying the node that lays it out.
 */
public class Placeable {
    public final DelegateNode delegateNode;

    public Placeable(DelegateNode delegateNode) {
        this.delegateNode = delegateNode;
    }
}
