// Stand-in for the Expo modules core converter registry: the shared, lazily made converter.
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ConverterRegistry {
    public static final Lazy converter = LazyKt.lazy(DynamicConverter::new);
}
