/*
 * Base class that fixes an integer index at construction.
 */
package unnamed;

public class SizedPayload {
    public final int index;

    protected SizedPayload(int index) {
        this.index = index;
    }
}
