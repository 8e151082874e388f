/*
 * Shared opcode with no int operands and one object operand.
 */
package unnamed;

public final class ArrayOpcode extends BuilderState {
    public static final ArrayOpcode INSTANCE = new ArrayOpcode();

    private ArrayOpcode() {
        super(0, 1);
    }
}
