/*
 * Wraps one long count, fixed at construction.
 */
package unnamed;

public final class Size {
    public final long bytes;

    public Size(long bytes) {
        this.bytes = bytes;
    }
}
