/*
 * Implemented by nodes that are told when reads they observed have changed.
 */
package unnamed;

public interface ObserverNode {
    void onObservedReadsChanged();
}
