package unnamed;

/**
 * Where content shows its state.
 */
public class SlotState {
    public Object value;
    public int renders;
}
