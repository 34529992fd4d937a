/*
 * Maps a Kotlin Sequence lazily: no element is transformed until it is pulled, and each call to
 * iterator() opens a new iterator on the source, so the sequence can be walked as often as the
 * source allows.
 */
package wd;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

// Sequence that lazily applies the transformer to each element.
public final class TransformingSequence implements Sequence {
    private final Sequence sequence;
    private final Function1 transformer;

    public TransformingSequence(Sequence sequence, Function1 transformer) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        Intrinsics.checkNotNullParameter(transformer, "transformer");
        this.sequence = sequence;
        this.transformer = transformer;
    }

    public static final Sequence sequenceOf(TransformingSequence sequence) {
        return sequence.sequence;
    }

    public static final Function1 transformerOf(TransformingSequence sequence) {
        return sequence.transformer;
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            // Made when iterator() is called, so there is one per pass; the transformer runs again
            // on every pass, and its results are not cached.
            private final Iterator iterator = TransformingSequence.sequenceOf(TransformingSequence.this).iterator();

            @Override
            public boolean hasNext() {
                return this.iterator.hasNext();
            }

            @Override
            public Object next() {
                return TransformingSequence.transformerOf(TransformingSequence.this).invoke(this.iterator.next());
            }

            @Override
            public void remove() {
                // Removal is refused even when the source iterator would allow it.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
