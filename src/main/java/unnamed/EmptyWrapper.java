/*
 * Subclass of WrapperBase that only forwards its two constructors.
 */
package unnamed;

public class EmptyWrapper
extends WrapperBase {
    public EmptyWrapper() {
    }

    public EmptyWrapper(Wrapper wrapper) {
        super(wrapper);
    }
}
