// Stand-in for the Expo runtime's reflection helper: the Kotlin class of a Java class.
package unnamed;

import kotlin.jvm.internal.Reflection;

public final class ck5 {
    public static final ck5 a = new ck5();

    public Object b(Class<?> cls) {
        return Reflection.getOrCreateKotlinClass(cls);
    }
}
