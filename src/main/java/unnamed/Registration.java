package unnamed;

/**
 * A handle on a registration; release undoes it.
 */
public interface Registration {
    void release();

    void attach();

    void abandon();
}
