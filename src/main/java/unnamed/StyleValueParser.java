package unnamed;

import android.graphics.Color;

public final class StyleValueParser {
    /**
     * Parses a color such as "#RRGGBB", "#AARRGGBB" or a color name; throws on anything else.
     */
    public static StyleValue parse(String value) {
        return new StyleValue(Color.parseColor(value));
    }
}
