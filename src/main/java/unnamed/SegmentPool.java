package unnamed;

public final class SegmentPool {
    private static Segment free;
    private static int count;

    public static synchronized Segment take() {
        Segment s = free;
        if (s == null) return new Segment();
        free = s.next;
        s.next = null;
        count--;
        return s;
    }

    public static synchronized void recycle(Segment segment) {
        if (count == 8) return;
        segment.pos = segment.limit = 0;
        segment.next = free;
        free = segment;
        count++;
    }
}
