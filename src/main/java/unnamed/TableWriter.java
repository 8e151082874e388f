/*
 * Holds one BinaryWriter, ops, which EditWriter fills with opcodes and operands.
 */
package unnamed;

public final class TableWriter {
    public final BinaryWriter ops = new BinaryWriter();
}
