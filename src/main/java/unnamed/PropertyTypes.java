/*
 * Builds TypeArgument descriptions: simple ones carry a converter and no type arguments,
 * parameterized ones carry type arguments and no converter.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class PropertyTypes {
    /**
     * Shared non-nullable String argument with no converter.
     */
    public static final TypeArgument MAP_KEY = simple(String.class, false, null);

    public static TypeArgument simple(Class type, boolean nullable, Object converter) {
        return new TypeArgument(type, nullable, converter, Collections.emptyList());
    }

    public static TypeArgument parameterized(Class type, boolean nullable, List<TypeArgument> arguments) {
        return new TypeArgument(type, nullable, null, arguments);
    }
}
