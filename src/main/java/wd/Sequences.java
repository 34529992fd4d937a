/*
 * Gives the package's sequence helpers one public entry point. drop builds or merges DropSequence
 * wrappers and map wraps in TransformingSequence, while toList and joinToString each consume one
 * pass. asSequence gives a sequence that Kotlin lets iterate only once.
 */
package wd;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/**
 * Each method forwards its arguments unchanged to the matching static method of SequenceOperations,
 * or of ConstrainedSequences for asSequence.
 */
public abstract class Sequences extends SequenceOperations {
    public static Sequence asSequence(Iterator iterator) {
        return ConstrainedSequences.asSequence(iterator);
    }

    public static Iterable asIterable(Sequence sequence) {
        return SequenceOperations.asIterable(sequence);
    }

    /**
     * A negative count throws IllegalArgumentException. The result is lazy, so nothing is skipped
     * until it is iterated.
     */
    public static Sequence drop(Sequence sequence, int count) {
        return SequenceOperations.drop(sequence, count);
    }

    public static String joinToString(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return SequenceOperations.joinToString(sequence, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    public static Sequence map(Sequence sequence, Function1 transform) {
        return SequenceOperations.map(sequence, transform);
    }

    public static List toList(Sequence sequence) {
        return SequenceOperations.toList(sequence);
    }
}
