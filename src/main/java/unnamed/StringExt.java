/*
 * Adapts Kotlin string functions to fixed argument orders: every substring helper returns the
 * whole text when the delimiter is missing, and the char searches, both indexOf overloads and
 * split are case-sensitive.
 */
package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * String helpers; each hands on to kotlin-stdlib's StringsKt.
 */
public final class StringExt {
    /**
     * Text before the first delimiter: "a=b=c" with "=" gives "a"; with no "=" it gives the whole
     * text.
     */
    public static String substringBefore(String text, String delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    /**
     * Same for a single character: "k:v" with ':' gives "k".
     */
    public static String substringBefore(String text, char delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    /**
     * Text after the first delimiter: "a=b=c" gives "b=c".
     */
    public static String substringAfter(String text, String delimiter) {
        return StringsKt.substringAfter(text, delimiter, text);
    }

    /**
     * Text after the last delimiter: "a=b=c" gives "c".
     */
    public static String substringAfterLast(String text, String delimiter) {
        return StringsKt.substringAfterLast(text, delimiter, text);
    }

    public static boolean contains(CharSequence text, CharSequence part, boolean ignoreCase) {
        return StringsKt.contains(text, part, ignoreCase);
    }

    public static boolean contains(CharSequence text, char character) {
        return StringsKt.contains(text, character, false);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static boolean startsWith(CharSequence text, char character) {
        return StringsKt.startsWith(text, character, false);
    }

    /**
     * The defaults mask of the compiled call is kept in the signature; every caller passes the real start.
     */
    public static int indexOf(int startIndex, int defaultsMask, CharSequence text, String part) {
        // Searches from startIndex and returns -1 when part does not occur.
        return StringsKt.indexOf(text, part, startIndex, false);
    }

    /**
     * defaultsMask is not read; returns the character's first index at or after startIndex, or -1.
     */
    public static int indexOf(CharSequence text, char character, int startIndex, int defaultsMask) {
        return StringsKt.indexOf(text, character, startIndex, false);
    }

    /**
     * Splits on any of the chars and keeps empty pieces, so "a,,b" on ',' gives "a", "", "b".
     */
    public static List<String> split(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /**
     * Strips leading and trailing characters that Kotlin counts as whitespace.
     */
    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    /**
     * Drops the first count chars; a count past the length gives "", and a negative count throws.
     */
    public static String drop(int count, String text) {
        return StringsKt.drop(text, count);
    }
}
