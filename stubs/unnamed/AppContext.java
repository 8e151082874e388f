// Stands for Expo's AppContext, the host that loads modules from their definitions, calls what JS
// would call, and hands every event and result to the JS-side listener `js`.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import expo.modules.kotlin.exception.CodedException;
import expo.modules.kotlin.exception.UnexpectedException;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class AppContext {
    public static final class Provider {
        private final Context context;
        Provider(Context context) { this.context = context; }
        public Context getContext() { return context; }
    }

    public final Provider provider;
    private final Activity activity;
    private final BiConsumer<String, Object> js;
    private final Map<String, DefinitionBuilder> modules = new HashMap<>();
    private final Map<View, DefinitionBuilder> views = new HashMap<>();

    public AppContext(Context context, Activity activity, BiConsumer<String, Object> js) {
        this.provider = new Provider(context);
        this.activity = activity;
        this.js = js;
    }

    public Activity getActivity() { return activity; }

    void toJs(String name, Object payload) { js.accept(name, payload); }

    // Only events the module or view declared reach JS.
    void emit(DefinitionBuilder d, String name, Object payload) {
        if (d != null && d.events.contains(name)) js.accept(name, payload);
    }

    void emit(View view, String name, Object payload) { emit(views.get(view), name, payload); }

    public void load(ModuleBase module) {
        module.holder = this;
        module.definition = module.definition();
        modules.put(module.definition.name, module.definition);
    }

    public ResultCallback call(String module, String function, Object... args) {
        DefinitionBuilder d = modules.get(module);
        ResultCallback result = new ResultCallback(this, function);
        try {
            Function1 sync = d.functions.get(function);
            Object value = sync != null ? sync.invoke(args) : d.asyncFunctions.get(function).invoke(args, result);
            result.resolve(value == Unit.INSTANCE ? null : value);
        } catch (CodedException e) {
            result.reject(e);
        } catch (Throwable e) {
            result.reject(new UnexpectedException(e));
        }
        return result;
    }

    public View createView(String module) {
        DefinitionBuilder d = modules.get(module);
        View view = (View) d.viewFactory.invoke(activity != null ? activity : provider.context, this);
        views.put(view, d);
        return view;
    }

    public void updateProps(View view, Map<String, ?> props) {
        DefinitionBuilder d = views.get(view);
        for (Map.Entry<String, ?> prop : props.entrySet()) {
            d.props.get(prop.getKey()).invoke(view, prop.getValue());
        }
        if (d.onViewDidUpdateProps != null) d.onViewDidUpdateProps.invoke(view);
    }

    public void destroyView(View view) {
        DefinitionBuilder d = views.remove(view);
        if (d.onViewDestroys != null) d.onViewDestroys.invoke(view);
    }

    public void newIntent(Intent intent) {
        for (DefinitionBuilder d : modules.values()) if (d.onNewIntent != null) d.onNewIntent.invoke(intent);
    }

    public void activityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultEvent event = new ActivityResultEvent(requestCode, resultCode, data);
        for (DefinitionBuilder d : modules.values()) if (d.onActivityResult != null) d.onActivityResult.invoke(activity, event);
    }
}
