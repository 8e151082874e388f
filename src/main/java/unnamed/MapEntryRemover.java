/*
 * A Registration whose release removes its key from the registry's map. Attach and abandon do
 * nothing, so release is the only call with an effect.
 */
package unnamed;

public final class MapEntryRemover
implements Registration {
    public final PropertyTypeRef registry;
    public final Key key;

    public MapEntryRemover(PropertyTypeRef registry, Key key) {
        this.registry = registry;
        this.key = key;
    }

    @Override
    public final void release() {
        this.registry.map.remove(this.key);
    }

    @Override
    public final void attach() {
    }

    @Override
    public final void abandon() {
    }
}
