/*
 * Array with a size; removeAt shifts later items left, so [a, b, c] becomes [b, c, null] with size
 * 2.
 */
package unnamed;

public final class ItemArray {
    public Object[] items;
    public int size;

    public ItemArray(Object[] items) {
        this.items = items;
        this.size = items.length;
    }

    public void removeAt(int index) {
        System.arraycopy(items, index + 1, items, index, size - index - 1);
        items[--size] = null;
    }
}
