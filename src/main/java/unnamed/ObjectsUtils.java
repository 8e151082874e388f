/*
 * Helpers that compare objects with Kotlin's null-aware equality and push alignment, background
 * color and joined text onto Android views.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ObjectsUtils {
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /**
     * view must be a TextView; a null alignment resets gravity to top-start.
     */
    public static void applyAlignment(View view, Integer alignment) {
        ((TextView) view).setGravity(alignment == null ? Gravity.TOP | Gravity.START : alignment);
    }

    public static void applyStyleValue(View view, StyleValue value) {
        // A null style clears the background to transparent.
        view.setBackgroundColor(value == null ? Color.TRANSPARENT : value.color);
    }

    /**
     * Joins every info's text in order with no separator; an empty list sets empty text on the
     * TextView.
     */
    public static void applyTextInfoList(View view, List<TextInfo> infos) {
        StringBuilder text = new StringBuilder();
        for (TextInfo info : infos) {
            text.append(info.text);
        }
        ((TextView) view).setText(text);
    }
}
