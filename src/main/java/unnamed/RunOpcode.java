/*
 * One shared instance of this builder state, built with fixed constructor arguments.
 */
package unnamed;

public final class RunOpcode extends BuilderState {
    public static final RunOpcode INSTANCE = new RunOpcode();

    private RunOpcode() {
        super(2, 0);
    }
}
