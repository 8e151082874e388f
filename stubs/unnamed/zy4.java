// Stand-in for the Expo modules core "cannot set prop" exception: the prop, the view's class and the cause.
package unnamed;

import expo.modules.kotlin.exception.CodedException;

public class zy4 extends CodedException {
    public final String propName;
    public final Object viewClass;

    public zy4(String propName, Object viewClass, CodedException cause) {
        super("ERR_VIEW_PROP", "Cannot set prop '" + propName + "' on view '" + viewClass + "'", cause);
        this.propName = propName;
        this.viewClass = viewClass;
    }
}
