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

public class AppContext {
    public static final class Provider {
        private final Context context;
        Provider(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }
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

    public Activity getActivity() {
        return activity;
    }

    void toJs(String name, Object payload) {
        js.accept(name, payload);
    }

    // Only events the module or view declared reach JS.
    void emit(DefinitionBuilder definition, String name, Object payload) {
        if (definition != null && definition.events.contains(name)) {
            js.accept(name, payload);
        }
    }

    void emit(View view, String name, Object payload) {
        emit(views.get(view), name, payload);
    }

    public void load(ModuleBase module) {
        module.holder = this;
        module.definition = module.definition();
        modules.put(module.definition.name, module.definition);
    }

    public ResultCallback call(String module, String function, Object... args) {
        DefinitionBuilder definition = modules.get(module);
        ResultCallback result = new ResultCallback(this, function);
        try {
            Function1 sync = definition.functions.get(function);
            // Unlike Expo, which runs an async function on its module queue and leaves a body that
            // takes a Promise to settle that promise itself, this stub runs the body on the
            // caller's thread and then resolves the callback with its return value (null for
            // Unit), even when the body was handed that callback.
            Object value = sync != null ? sync.invoke(args) : definition.asyncFunctions.get(function).invoke(args, result);
            result.resolve(value == Unit.INSTANCE ? null : value);
        } catch (CodedException exception) {
            result.reject(exception);
        } catch (Throwable throwable) {
            result.reject(new UnexpectedException(throwable));
        }
        return result;
    }

    public View createView(String module) {
        DefinitionBuilder definition = modules.get(module);
        View view = (View) definition.viewFactory.invoke(activity != null ? activity : provider.context, this);
        views.put(view, definition);
        return view;
    }

    public void updateProps(View view, Map<String, ?> props) {
        DefinitionBuilder definition = views.get(view);
        for (Map.Entry<String, ?> prop : props.entrySet()) {
            definition.props.get(prop.getKey()).invoke(view, prop.getValue());
        }
        if (definition.onViewDidUpdateProps != null) {
            definition.onViewDidUpdateProps.invoke(view);
        }
    }

    public void destroyView(View view) {
        DefinitionBuilder definition = views.remove(view);
        if (definition.onViewDestroys != null) {
            definition.onViewDestroys.invoke(view);
        }
    }

    public void newIntent(Intent intent) {
        for (DefinitionBuilder definition : modules.values()) {
            if (definition.onNewIntent != null) {
                definition.onNewIntent.invoke(intent);
            }
        }
    }

    public void activityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultEvent event = new ActivityResultEvent(requestCode, resultCode, data);
        for (DefinitionBuilder definition : modules.values()) {
            if (definition.onActivityResult != null) {
                definition.onActivityResult.invoke(activity, event);
            }
        }
    }
}
