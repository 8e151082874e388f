package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks up the value stored for a key, falling back to the key's default when asked to.
 */
public final class Resolver {
    public final Map<ResolveKey, Object> values = new HashMap<>();

    public Object resolve(ResolveKey key, boolean useDefault) {
        Object value = values.get(key);
        return value == null && useDefault ? key.defaultValue : value;
    }
}
