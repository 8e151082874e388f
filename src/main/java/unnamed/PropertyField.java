package unnamed;

/**
 * One field of a props class: its name, type and the index its accessor reads and writes it by.
 */
public final class PropertyField {
    public final String name;
    public final PropertyVisibility visibility;
    public final PropertyFlags flags;
    public final TypeArgument type;
    public final int index;
    public final PropsAccessor accessor;

    public PropertyField(String name, PropertyVisibility visibility, PropertyFlags flags, TypeArgument type, int index, PropsAccessor accessor) {
        this.name = name;
        this.visibility = visibility;
        this.flags = flags;
        this.type = type;
        this.index = index;
        this.accessor = accessor;
    }
}
