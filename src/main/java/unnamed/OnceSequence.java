package unnamed;

import java.util.Iterator;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * A Sequence whose iterator may be taken only once (kotlin's constrainOnce).
 */
public final class OnceSequence implements Sequence {
    private final Sequence once;

    public OnceSequence(Sequence source) {
        this.once = SequencesKt.constrainOnce(source);
    }

    @Override
    public Iterator iterator() {
        return once.iterator();
    }
}
