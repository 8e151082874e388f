package unnamed;

/**
 * Reads and writes the fields of a props object by field index.
 */
public interface PropsAccessor {
    Object getProperty(int fieldIndex, Object obj);

    void setProperty(Object obj, int fieldIndex, Object value);
}
