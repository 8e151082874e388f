/*
 * Immutable value pairing an int with a boolean flag.
 */
package unnamed;

public final class CursorState {
    public final int value;
    public final boolean flag;

    public CursorState(int value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }
}
