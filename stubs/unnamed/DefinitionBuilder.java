// Stands for Expo's module definition builder: what a module declares (functions, events, hooks, view).
package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DefinitionBuilder {
    String name;
    final Map<String, Function1> functions = new HashMap<>();
    final Map<String, Function2> asyncFunctions = new HashMap<>();
    final Set<String> events = new HashSet<>();
    Function1 onNewIntent;
    Function2 onActivityResult;
    Function2<Context, AppContext, ?> viewFactory;
    final Map<String, Function2> props = new HashMap<>();
    Function1 onViewDidUpdateProps;
    Function1 onViewDestroys;

    public DefinitionBuilder name(String name) {
        this.name = name;
        return this;
    }

    public DefinitionBuilder function(String name, Function1 body) {
        functions.put(name, body);
        return this;
    }

    public DefinitionBuilder asyncFunction(String name, Function2 body) {
        asyncFunctions.put(name, body);
        return this;
    }

    public DefinitionBuilder events(String... names) {
        Collections.addAll(events, names);
        return this;
    }

    public DefinitionBuilder onNewIntent(Function1 hook) {
        onNewIntent = hook;
        return this;
    }

    public DefinitionBuilder onActivityResult(Function2 hook) {
        onActivityResult = hook;
        return this;
    }

    public DefinitionBuilder view(Function2<Context, AppContext, ?> factory) {
        viewFactory = factory;
        return this;
    }

    public DefinitionBuilder prop(String name, Function2 setter) {
        props.put(name, setter);
        return this;
    }

    public DefinitionBuilder onViewDidUpdateProps(Function1 hook) {
        onViewDidUpdateProps = hook;
        return this;
    }

    public DefinitionBuilder onViewDestroys(Function1 hook) {
        onViewDestroys = hook;
        return this;
    }
}
