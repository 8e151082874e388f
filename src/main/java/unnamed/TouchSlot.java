package unnamed;

public final class TouchSlot {
    public final int value;

    public TouchSlot(int value) {
        this.value = value;
    }

    public static TouchSlot merge(TouchSlot a, TouchSlot b) {
        return new TouchSlot(Math.max(a.value, b.value));
    }
}
