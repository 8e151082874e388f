package unnamed;

/**
 * Bytes held in a circular doubly linked list of segments starting at head.
 */
public final class Buffer {
    public Segment head;
    public long size;

    public Segment writableSegment(int minCapacity) {
        if (head != null && head.prev.limit + minCapacity <= Segment.SIZE) {
            return head.prev;
        }
        Segment segment = SegmentPool.take();
        if (head == null) {
            return head = segment.next = segment.prev = segment;
        }
        segment.prev = head.prev;
        segment.next = head;
        head.prev.next = segment;
        head.prev = segment;
        return segment;
    }
}
