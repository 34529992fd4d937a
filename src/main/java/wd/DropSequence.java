package wd;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

// Sequence that lazily skips the first elements of the wrapped sequence.
public final class DropSequence implements Sequence, DroppableSequence {
    /**
     * Source sequence whose leading elements are dropped.
     */
    private final Sequence sequence;
    /**
     * Number of leading elements to drop; the constructor keeps it at 0 or more.
     */
    private final int count;

    public DropSequence(Sequence sequence, int count) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        this.sequence = sequence;
        this.count = count;
        // Runs after the fields are assigned, but the throw still stops a negative count from
        // leaving the constructor.
        if (count < 0) {
            throw new IllegalArgumentException("count must be non-negative, but was " + count + ".");
        }
    }

    public static final int countOf(DropSequence sequence) {
        return sequence.count;
    }

    public static final Sequence sequenceOf(DropSequence sequence) {
        return sequence.sequence;
    }

    @Override
    public Sequence drop(int n) {
        // For example, 3 already skipped plus a further 2 gives one wrapper skipping 5.
        int newCount = this.count + n;
        // On overflow the skips are nested instead of added up
        if (newCount < 0) {
            // Example: count Integer.MAX_VALUE plus 1 wraps negative, so the outer wrapper skips 1
            // after this one skips its count.
            return new DropSequence(this, n);
        }
        return new DropSequence(this.sequence, newCount);
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            private final Iterator iterator;
            private int left;

            {
                // Each iterator takes its own source iterator and counter, so separate passes skip
                // independently.
                this.iterator = DropSequence.sequenceOf(DropSequence.this).iterator();
                this.left = DropSequence.countOf(DropSequence.this);
            }

            // Skipping happens on the first hasNext or next call. The counter then stays at 0, so
            // later calls skip nothing. A source shorter than the count is simply exhausted.
            private final void skip() {
                while (this.left > 0 && this.iterator.hasNext()) {
                    this.iterator.next();
                    this.left--;
                }
            }

            @Override
            public boolean hasNext() {
                skip();
                return this.iterator.hasNext();
            }

            @Override
            public Object next() {
                skip();
                return this.iterator.next();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
