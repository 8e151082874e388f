/*
 * Writes slot index among the top state's objects, which end at objectsSize.
 */
package unnamed;

public final class OperationArgs {
    public static void setObject(BinaryWriter writer, int index, Object value) {
        writer.objects[writer.objectsSize - writer.states[writer.stateCount - 1].objectCount + index] = value;
    }
}
