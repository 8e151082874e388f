package unnamed;

import kotlin.text.CharsKt;

public final class CharExt {
    public static boolean isWhitespace(char c) {
        return CharsKt.isWhitespace(c);
    }
}
