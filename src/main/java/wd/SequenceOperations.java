package wd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

// Sequence operations (view as Iterable, drop, join to text, map, to list); Sequences forwards to them.
abstract class SequenceOperations {
    public static Iterable asIterable(Sequence sequence) {
        return sequence::iterator;
    }

    public static Sequence drop(Sequence sequence, int count) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested element count " + count + " is less than zero.");
        }
        // A DroppableSequence adds the count to its own, so drops in a row stay one wrapper.
        return sequence instanceof DroppableSequence ? ((DroppableSequence) sequence).drop(count) : new DropSequence(sequence, count);
    }

    /**
     * Joins the elements as text. Each set bit of mask gives its argument the default instead of the
     * passed value: 1 separator ", ", 2 prefix "", 4 postfix "", 8 limit -1 (no limit), 16 truncated
     * "...", 32 transform null (elements as they are). marker is not used. Past limit elements, the
     * rest is replaced by truncated once.
     */
    public static String joinToString(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        if ((mask & 1) != 0) {
            separator = ", ";
        }
        if ((mask & 2) != 0) {
            prefix = "";
        }
        if ((mask & 4) != 0) {
            postfix = "";
        }
        if ((mask & 8) != 0) {
            limit = -1;
        }
        if ((mask & 16) != 0) {
            truncated = "...";
        }
        if ((mask & 32) != 0) {
            transform = null;
        }
        StringBuilder builder = new StringBuilder(prefix);
        int count = 0;
        Iterator iterator = sequence.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            count++;
            if (count > 1) {
                builder.append(separator);
            }
            if (limit >= 0 && count > limit) {
                break;
            }
            builder.append(transform != null ? transform.invoke(element) : element);
        }
        if (limit >= 0 && count > limit) {
            builder.append(truncated);
        }
        builder.append(postfix);
        return builder.toString();
    }

    public static Sequence map(Sequence sequence, Function1 transform) {
        return new TransformingSequence(sequence, transform);
    }

    public static List toList(Sequence sequence) {
        List list = new ArrayList();
        Iterator iterator = sequence.iterator();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }
}
