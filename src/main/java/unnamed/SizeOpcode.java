/*
 * One shared instance of this builder state, built with fixed constructor arguments.
 */
package unnamed;

public final class SizeOpcode extends BuilderState {
    public static final SizeOpcode INSTANCE = new SizeOpcode();

    private SizeOpcode() {
        super(1, 0);
    }
}
