package unnamed;

/** Bytes held in a circular doubly linked list of segments starting at head. */
public final class Buffer {
    public Segment head;
    public long size;

    public Segment writableSegment(int minCapacity) {
        if (head != null && head.prev.limit + minCapacity <= Segment.SIZE) return head.prev;
        Segment s = SegmentPool.take();
        if (head == null) return head = s.next = s.prev = s;
        s.prev = head.prev;
        s.next = head;
        head.prev.next = s;
        head.prev = s;
        return s;
    }
}
