/*
 * Resolver key, matched by identity, carrying the fallback for missing entries.
 */
package unnamed;

public final class ResolveKey {
    public final Object defaultValue;

    public ResolveKey(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
