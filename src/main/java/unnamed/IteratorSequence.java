package unnamed;

import java.io.BufferedReader;
import java.util.Iterator;

import kotlin.io.TextStreamsKt;
import kotlin.sequences.Sequence;

/**
 * A Sequence over a source picked by kind: 2 the lines of a BufferedReader, 4 an Iterator.
 */
public final class IteratorSequence implements Sequence {
    private final int kind;
    private final Object source;

    public IteratorSequence(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        return kind == 2 ? TextStreamsKt.lineSequence((BufferedReader) source).iterator() : (Iterator) source;
    }
}
