package wd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import pd.l_2;

public class SequenceTest {
    private final List<Integer> list = Arrays.asList(1, 2, 3, 4, 5);
    private final d_2 source = list::iterator;

    @Test
    public void dropRefusesNegativeAddsUpAndEndsEmpty() {
        assertThrows(IllegalArgumentException.class, () -> e_2.d(source, -1));
        // Through the c_2 path too, where adding -1 to 3 would otherwise drop 2.
        assertThrows(IllegalArgumentException.class, () -> e_2.d(e_2.d(source, 3), -1));
        d_2 twice = e_2.d(e_2.d(source, 1), 2);
        assertSame(source, b_2.c((b_2) twice));
        assertEquals(Arrays.asList(4, 5), e_2.j(twice));
        assertTrue(e_2.j(e_2.d(source, 9)).isEmpty());
    }

    @Test
    public void dropPastMaxValueNests() {
        b_2 all = new b_2(source, Integer.MAX_VALUE);
        b_2 more = (b_2) all.a(1);
        assertSame(all, b_2.c(more));
        assertEquals(1, b_2.b(more));
        assertTrue(e_2.j(more).isEmpty());
    }

    @Test
    public void mapAndJoin() {
        l_2 tenfold = value -> (Integer) value * 10;
        d_2 mapped = e_2.h(e_2.d(source, 2), tenfold);
        assertEquals(Arrays.asList(30, 40, 50), e_2.j(mapped));
        assertEquals("<30|40|~>", e_2.g(mapped, "|", "<", ">", 2, "~", null, 0, null));
        assertEquals("<30|40|50>", e_2.g(mapped, "|", "<", ">", 3, "~", null, 0, null));
        // Every bit set: the passed values are ignored for the defaults.
        assertEquals("1, 2, 3, 4, 5", e_2.g(source, "|", "<", ">", 0, "~", tenfold, 63, null));
        // Only limit passed (mask 1|2|4|16|32): default separator and truncation text.
        assertEquals("1, 2, ...", e_2.g(source, null, null, null, 2, null, null, 55, null));
        // Limit bit set: 0 is ignored; the transform is applied to each element.
        assertEquals("a10/a20/a30/a40/a50", e_2.g(source, "/", "", "", 0, "", value -> "a" + tenfold.k(value), 8, null));
        assertEquals(30, e_2.c(mapped).iterator().next());
    }

    @Test
    public void iteratorSequenceRunsOnce() {
        d_2 once = e_2.a(list.iterator());
        assertEquals(list, e_2.j(once));
        assertThrows(IllegalStateException.class, () -> e_2.j(once));
    }
}
