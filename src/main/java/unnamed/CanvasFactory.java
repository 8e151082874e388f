/*
 * Creates a new empty Canvas; DrawScopes.toCanvas starts from one.
 */
package unnamed;

public final class CanvasFactory {
    public static Canvas create() {
        return new Canvas();
    }
}
