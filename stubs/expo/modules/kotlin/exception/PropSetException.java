// Stand-in for the Expo modules core "cannot set prop" exception: the prop, the view's class and the cause.
package expo.modules.kotlin.exception;

import kotlin.reflect.KClass;

public class PropSetException extends CodedException {
    public PropSetException(String propName, KClass<?> viewType, CodedException cause) {
        super("ERR_VIEW_PROP", "Cannot set prop '" + propName + "' on view '" + viewType + "'", cause);
    }
}
