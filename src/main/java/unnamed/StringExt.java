package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/** String helpers; each hands on to kotlin-stdlib's StringsKt. */
public final class StringExt {
    public static String substringBefore(String s, String delim) {
        return StringsKt.substringBefore(s, delim, s);
    }

    public static String substringBefore(String s, char delim) {
        return StringsKt.substringBefore(s, delim, s);
    }

    public static String substringAfter(String s, String delim) {
        return StringsKt.substringAfter(s, delim, s);
    }

    public static String substringAfterLast(String s, String delim) {
        return StringsKt.substringAfterLast(s, delim, s);
    }

    public static boolean contains(CharSequence s, CharSequence part, boolean ignoreCase) {
        return StringsKt.contains(s, part, ignoreCase);
    }

    public static boolean contains(CharSequence s, char c) {
        return StringsKt.contains(s, c, false);
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }

    public static boolean startsWith(CharSequence s, char c) {
        return StringsKt.startsWith(s, c, false);
    }

    /** The defaults mask of the compiled call is kept in the signature; every caller passes the real start. */
    public static int indexOf(int startIndex, int defaultsMask, CharSequence s, String part) {
        return StringsKt.indexOf(s, part, startIndex, false);
    }

    public static int indexOf(CharSequence s, char c, int startIndex, int defaultsMask) {
        return StringsKt.indexOf(s, c, startIndex, false);
    }

    public static List<String> split(CharSequence s, char[] delimiters) {
        return StringsKt.split(s, delimiters, false, 0);
    }

    public static CharSequence trim(CharSequence s) {
        return StringsKt.trim(s);
    }

    public static String drop(int n, String s) {
        return StringsKt.drop(s, n);
    }
}
