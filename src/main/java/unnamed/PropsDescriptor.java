package unnamed;

/**
 * Describes a props class: its type references, its fields and their extras.
 */
public final class PropsDescriptor {
    public final Class propsClass;
    public final PropertyTypeRef[] typeRefs;
    public final PropertyField[] fields;
    public final PropertyExtra[] extras;

    public PropsDescriptor(Class propsClass, PropertyTypeRef[] typeRefs, PropertyField[] fields, PropertyExtra[] extras) {
        this.propsClass = propsClass;
        this.typeRefs = typeRefs;
        this.fields = fields;
        this.extras = extras;
    }
}
