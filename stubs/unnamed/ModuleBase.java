// Stands for Expo's Module: the base of a native module, with its app context and lazily made event emitter.
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class ModuleBase {
    AppContext holder;
    DefinitionBuilder definition;
    public final Lazy eventSender = LazyKt.lazy(() -> holder == null ? null : (EventSender) (name, body) -> holder.emit(definition, name, body));

    public AppContext getHolder() {
        return holder;
    }

    public abstract DefinitionBuilder definition();
}
