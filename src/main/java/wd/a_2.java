package wd;

import java.util.Iterator;

// Sequence that allows a single pass over its source; a second pass is refused.
final class a_2 implements d_2 {
    /**
     * Source sequence; set to null when the first pass takes it.
     */
    private d_2 a;

    a_2(d_2 sequence) {
        this.a = sequence;
    }

    @Override
    public Iterator iterator() {
        d_2 sequence = this.a;
        if (sequence == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        this.a = null;
        return sequence.iterator();
    }
}
