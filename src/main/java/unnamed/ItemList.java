/*
 * Declares index-based reading, size, removal, a setter taking flags and a provider, and
 * iteration; subclasses supply all of the behaviour.
 */
package unnamed;

import java.util.Iterator;

public abstract class ItemList implements Iterable<Object>, ItemSource {

    public abstract Object get(int index);

    public abstract int size();

    public abstract Object getOther(int index);

    public abstract void removeAt(int index);

    public abstract void setItem(int flags, ItemProvider provider);

    @Override
    public abstract Iterator<Object> iterator();
}
