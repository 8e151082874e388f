/*
 * Shared SizedPayload tag, built once with index 3 as instance.
 */
package unnamed;

public final class IntSidesTag extends SizedPayload {

    public static final IntSidesTag instance = new IntSidesTag(3);

    public IntSidesTag(int idx) {
        super(idx);
    }
}
