package unnamed;

import java.util.WeakHashMap;

public final class WebViewLookup {
    public static final WeakHashMap cache = new WeakHashMap();
}
