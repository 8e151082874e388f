package unnamed;

/**
 * A parsed color style value.
 */
public final class StyleValue {
    public final int color;

    public StyleValue(int color) {
        this.color = color;
    }
}
