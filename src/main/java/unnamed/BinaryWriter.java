/*
 * Appends opcodes and reserves their operands by advancing intsSize and objectsSize by each
 * opcode's counts; all three arrays start at 16 slots.
 */
package unnamed;

import java.util.Arrays;

/**
 * Opcode stream: each pushed state reserves its int and object operands right after those already written.
 */
public final class BinaryWriter {
    public BuilderState[] states = new BuilderState[16];
    public int stateCount;
    public int[] ints = new int[16];
    public int intsSize;
    public Object[] objects = new Object[16];
    public int objectsSize;

    public void push(BuilderState opcode) {
        if (stateCount == states.length) {
            states = Arrays.copyOf(states, stateCount * 2);
        }
        states[stateCount++] = opcode;
        // Checked before advancing: with intsSize 15 and intCount 2, 17 exceeds 16, so ints
        // doubles to 32.
        if (intsSize + opcode.intCount > ints.length) {
            ints = Arrays.copyOf(ints, ints.length * 2);
        }
        intsSize += opcode.intCount;
        if (objectsSize + opcode.objectCount > objects.length) {
            objects = Arrays.copyOf(objects, objects.length * 2);
        }
        objectsSize += opcode.objectCount;
    }
}
