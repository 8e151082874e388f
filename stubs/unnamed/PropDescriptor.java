// Stand-in for the Expo modules core prop type: the prop's type info with its metadata.
package unnamed;

public class PropDescriptor {
    public final Info info;

    public PropDescriptor(Object meta) {
        info = new Info(meta);
    }

    public static final class Info {
        public final Object meta;

        Info(Object meta) {
            this.meta = meta;
        }
    }
}
