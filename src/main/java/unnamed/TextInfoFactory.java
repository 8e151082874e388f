package unnamed;

import android.content.Context;

import com.facebook.react.bridge.ReadableMap;

public final class TextInfoFactory {
    /**
     * Builds the text info of one JS entry; an entry without text gives null.
     */
    public static TextInfo fromMap(Context context, ReadableMap map) {
        String text = map == null ? null : map.getString("text");
        return text == null ? null : new TextInfo(text);
    }
}
