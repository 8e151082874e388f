package unnamed;

public final class OperationArgs {
    public static void setObject(BinaryWriter w, int index, Object value) {
        w.objects[w.objectsSize - w.states[w.stateCount - 1].objectCount + index] = value;
    }
}
