/*
 * Returns the value the attached layout node provides for key, else key's default.
 */
package unnamed;

public final class ArrayUtils {
    public static Object currentValueOf(LocalConsumerNode node, Locals key) {
        ObserverNodes.read(key);
        // Checking containsKey keeps a null that was provided apart from a missing key.
        LayoutNodes.Node owner = ((DelegatingNode) node).layoutNode;
        return owner != null && owner.locals.containsKey(key) ? owner.locals.get(key) : key.defaultValue;
    }
}
