package unnamed;

/**
 * Marks a node that reads locals from its layout node.
 */
public interface LocalConsumerNode {
}
