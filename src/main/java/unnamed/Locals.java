package unnamed;

import java.util.Locale;

/**
 * A key for a value that layout nodes provide, with its default.
 */
public final class Locals {
    public static final Locals locale = new Locals(Locale.getDefault());
    final Object defaultValue;

    Locals(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
