/*
 * Wraps one int; merge keeps the larger value, so slots 3 and 7 merge to 7.
 */
package unnamed;

public final class TouchSlot {
    public final int value;

    public TouchSlot(int value) {
        this.value = value;
    }

    public static TouchSlot merge(TouchSlot first, TouchSlot second) {
        return new TouchSlot(Math.max(first.value, second.value));
    }
}
