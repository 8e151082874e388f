/*
 * A mutable start and end pair, both zero until set.
 */
package unnamed;

public final class SeekBounds {
    public int start;
    public int end;
}
