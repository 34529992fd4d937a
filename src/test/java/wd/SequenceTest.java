/*
 * JUnit tests of the Sequences helpers and DropSequence over a five-element list seen as a Kotlin
 * Sequence. They cover dropping (negative counts, chained drops merged into one DropSequence,
 * drops past the end or past Integer.MAX_VALUE), mapping, joinToString with its default mask, and
 * a one-pass sequence over a single iterator.
 */
package wd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public class SequenceTest {
    private final List<Integer> list = Arrays.asList(1, 2, 3, 4, 5);
    /**
     * The method reference makes each iteration ask the list for a new iterator, so every pass
     * starts again at 1; this is why mapped can be listed, joined and iterated again below.
     */
    private final Sequence source = list::iterator;

    @Test
    public void dropRefusesNegativeAddsUpAndEndsEmpty() {
        assertThrows(IllegalArgumentException.class, () -> Sequences.drop(source, -1));
        // Through the DroppableSequence path too, where adding -1 to 3 would otherwise drop 2.
        assertThrows(IllegalArgumentException.class, () -> Sequences.drop(Sequences.drop(source, 3), -1));
        // Dropping 1 and then 2 is expected to give one DropSequence over the original source with
        // the counts added (1 + 2 = 3), so 4 and 5 remain.
        Sequence twice = Sequences.drop(Sequences.drop(source, 1), 2);
        assertSame(source, DropSequence.sequenceOf((DropSequence) twice));
        assertEquals(Arrays.asList(4, 5), Sequences.toList(twice));
        // Dropping 9 from five elements is expected to give an empty list, not an error.
        assertTrue(Sequences.toList(Sequences.drop(source, 9)).isEmpty());
    }

    @Test
    public void dropPastMaxValueNests() {
        // Adding 1 to Integer.MAX_VALUE would overflow int, so the extra drop is expected to wrap
        // this DropSequence (source all, count 1) instead of merging the counts.
        DropSequence all = new DropSequence(source, Integer.MAX_VALUE);
        DropSequence more = (DropSequence) all.drop(1);
        assertSame(all, DropSequence.sequenceOf(more));
        assertEquals(1, DropSequence.countOf(more));
        assertTrue(Sequences.toList(more).isEmpty());
    }

    @Test
    public void mapAndJoin() {
        Function1 tenfold = value -> (Integer) value * 10;
        Sequence mapped = Sequences.map(Sequences.drop(source, 2), tenfold);
        assertEquals(Arrays.asList(30, 40, 50), Sequences.toList(mapped));
        // With limit 2, only 30 and 40 are joined and the truncation text ~ follows them inside
        // the prefix and postfix; with limit 3 all three elements fit, so no truncation text
        // appears.
        assertEquals("<30|40|~>", Sequences.joinToString(mapped, "|", "<", ">", 2, "~", null, 0, null));
        assertEquals("<30|40|50>", Sequences.joinToString(mapped, "|", "<", ">", 3, "~", null, 0, null));
        // Every bit set: the passed values are ignored for the defaults.
        assertEquals("1, 2, 3, 4, 5", Sequences.joinToString(source, "|", "<", ">", 0, "~", tenfold, 63, null));
        // Only limit passed (mask 1|2|4|16|32): default separator and truncation text.
        assertEquals("1, 2, ...", Sequences.joinToString(source, null, null, null, 2, null, null, 55, null));
        // Limit bit set: 0 is ignored; the transform is applied to each element.
        assertEquals("a10/a20/a30/a40/a50", Sequences.joinToString(source, "/", "", "", 0, "", value -> "a" + tenfold.invoke(value), 8, null));
        // asIterable starts a new pass over mapped, so it yields the first mapped element, 30,
        // even after the joins above.
        assertEquals(30, Sequences.asIterable(mapped).iterator().next());
    }

    @Test
    public void iteratorSequenceRunsOnce() {
        Sequence once = Sequences.asSequence(list.iterator());
        assertEquals(list, Sequences.toList(once));
        // An iterator can be walked only once, so a second toList over the same iterator-backed
        // sequence is expected to throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> Sequences.toList(once));
    }
}
