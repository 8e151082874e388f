package unnamed;

/**
 * An opcode; intCount and objectCount are its own operand counts.
 */
public abstract class BuilderState {
    public final int intCount;
    public final int objectCount;

    protected BuilderState(int intCount, int objectCount) {
        this.intCount = intCount;
        this.objectCount = objectCount;
    }
}
