/*
 * Walks an ItemList or an ItemArray by index, with kind choosing both the read call in next and
 * the target of removeAt in remove. The iterator keeps its own copy of the size, taken at
 * construction, and only remove changes it, so hasNext ignores changes made to the target by other
 * code. remove may only follow a next, once per next.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ListItemIterator implements Iterator, Countable {

    public Object target;

    // 0 and 1 read the ItemList through get and getOther, 2 reads the ItemArray's items.
    public int kind;

    public int position;

    public boolean canRemove;

    public int size;

    public ListItemIterator(ItemList itemList, int kind) {
        // Delegating first sets size from the list; both switch branches store the same list, and
        // only kind later tells next whether to call get or getOther.
        this(itemList.size());
        this.kind = kind;
        switch (kind) {
            case 1:
                this.target = itemList;
                break;
            default:
                this.target = itemList;
                break;
        }
    }

    public ListItemIterator(ItemArray itemArray) {
        this(itemArray.size);
        this.target = itemArray;
        this.kind = 2;
    }

    public ListItemIterator(int size) {
        this.size = size;
    }

    @Override
    public final boolean hasNext() {
        // Compares against the cached size, not the target's live size.
        return this.position < this.size;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            int i = this.position;
            Object item = null;
            switch (this.kind) {
                case 0:
                    item = ((ItemList) this.target).get(i);
                    break;
                case 1:
                    item = ((ItemList) this.target).getOther(i);
                    break;
                default:
                    item = ((ItemArray) this.target).items[i];
                    break;
            }
            this.position++;
            this.canRemove = true;
            return item;
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        if (this.canRemove) {
            // Steps position back to the element just returned: after next returns index 2,
            // position is 3, and remove deletes index 2 and sets position to 2, so the following
            // next reads index 2 again.
            int i = this.position - 1;
            this.position = i;
            switch (this.kind) {
                case 0:
                    ((ItemList) this.target).removeAt(i);
                    break;
                case 1:
                    ((ItemList) this.target).removeAt(i);
                    break;
                default:
                    ((ItemArray) this.target).removeAt(i);
                    break;
            }
            this.size--;
            // Clearing canRemove makes a second remove without a new next fail through
            // StateErrors.fail.
            this.canRemove = false;
            return;
        }
        StateErrors.fail("Call next() before removing an element.");
    }
}
