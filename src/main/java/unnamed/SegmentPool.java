/*
 * Keeps up to eight spare segments in a singly linked free list and hands them out before
 * allocating new ones; both methods lock the class.
 */
package unnamed;

public final class SegmentPool {
    private static Segment free;
    private static int count;

    public static synchronized Segment take() {
        Segment segment = free;
        if (segment == null) {
            return new Segment();
        }
        free = segment.next;
        segment.next = null;
        count--;
        return segment;
    }

    public static synchronized void recycle(Segment segment) {
        // A ninth spare is dropped and left to the garbage collector.
        if (count == 8) {
            return;
        }
        // Reset so a reused segment starts empty.
        segment.pos = segment.limit = 0;
        segment.next = free;
        free = segment;
        count++;
    }
}
