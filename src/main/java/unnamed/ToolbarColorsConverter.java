package unnamed;

/**
 * The value converter named by the toolbar's colors field.
 */
public final class ToolbarColorsConverter {
    public static final ToolbarColorsConverter INSTANCE = new ToolbarColorsConverter();
}
