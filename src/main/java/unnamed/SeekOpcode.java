/*
 * One shared instance of this builder state, built with fixed constructor arguments.
 */
package unnamed;

public final class SeekOpcode extends BuilderState {
    public static final SeekOpcode INSTANCE = new SeekOpcode();

    private SeekOpcode() {
        super(1, 0);
    }
}
