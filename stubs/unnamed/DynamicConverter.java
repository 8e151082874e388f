// Stand-in for the Expo modules core type converter: turns a JS Dynamic into the Java value a setter takes.
package unnamed;

import com.facebook.react.bridge.Dynamic;

public class DynamicConverter {
    public boolean isTrivial() {
        return false;
    }

    public Object convert(Object value, AppContext appContext, boolean force) {
        Dynamic dynamic = (Dynamic) value;
        switch (dynamic.getType()) {
            case Null:
                return null;
            case Boolean:
                return dynamic.asBoolean();
            case Number:
                return dynamic.asDouble();
            default:
                return dynamic.asString();
        }
    }
}
