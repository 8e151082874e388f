/*
 * Java entry point to Kotlin's Char.isWhitespace check.
 */
package unnamed;

import kotlin.text.CharsKt;

public final class CharExt {
    public static boolean isWhitespace(char character) {
        return CharsKt.isWhitespace(character);
    }
}
