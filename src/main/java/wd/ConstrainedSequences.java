/*
 * Turns a plain iterator into a Kotlin Sequence that may be walked only once, because the sequence
 * it builds hands out the same iterator object on every call.
 */
package wd;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.ConstrainedOnceSequence;
import kotlin.sequences.Sequence;

abstract class ConstrainedSequences extends ConstrainedSequencesBase {
    public static Sequence asSequence(Iterator iterator) {
        Intrinsics.checkNotNullParameter(iterator, "<this>");
        // A second pass over the unwrapped sequence would go on with the same partly or fully used
        // iterator; ConstrainedOnceSequence makes a second iterator() call throw instead.
        return constrainOnce(new Sequence() {
            @Override
            public Iterator iterator() {
                return iterator;
            }
        });
    }

    /**
     * A ConstrainedOnceSequence is returned as it is, so repeated calls add no further wrappers.
     */
    public static final Sequence constrainOnce(Sequence sequence) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        return !(sequence instanceof ConstrainedOnceSequence) ? new ConstrainedOnceSequence(sequence) : sequence;
    }
}
