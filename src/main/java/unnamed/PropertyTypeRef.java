package unnamed;

import java.util.HashMap;

/**
 * A reference to an owner type with its flags and arguments, and the registry map of what was registered under it.
 */
public final class PropertyTypeRef {
    public final Class owner;
    public final int flags;
    public final Object args;
    public final HashMap map = new HashMap();

    public PropertyTypeRef(Class owner, int flags, Object args) {
        this.owner = owner;
        this.flags = flags;
        this.args = args;
    }
}
