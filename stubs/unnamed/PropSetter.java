// Stand-in for the Expo modules core view-prop setter base: a named prop that applies a Dynamic value to a view.
package unnamed;

import android.view.View;

import com.facebook.react.bridge.Dynamic;

public abstract class PropSetter {
    public final String propName;
    public final PropDescriptor descriptor;

    public PropSetter(String propName, PropDescriptor descriptor) {
        this.propName = propName;
        this.descriptor = descriptor;
    }

    public abstract void applyDynamic(Dynamic value, View view, AppContext appContext);
}
