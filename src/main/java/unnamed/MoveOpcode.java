/*
 * One shared instance of this builder state, built with fixed constructor arguments.
 */
package unnamed;

public final class MoveOpcode extends BuilderState {
    public static final MoveOpcode INSTANCE = new MoveOpcode();

    private MoveOpcode() {
        super(3, 0);
    }
}
