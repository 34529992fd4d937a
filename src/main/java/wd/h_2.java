package wd;

import java.util.Iterator;

abstract class h_2 extends g_2 {
    /**
     * The same iterator is handed out on every pass, so elements it has used are not seen again.
     */
    public static d_2 a(Iterator iterator) {
        qd.k_2.f(iterator, "<this>");
        return b(new d_2() {
            @Override
            public Iterator iterator() {
                return iterator;
            }
        });
    }

    /**
     * An a_2 is returned as it is, so repeated calls add no further wrappers.
     */
    public static final d_2 b(d_2 sequence) {
        qd.k_2.f(sequence, "<this>");
        return !(sequence instanceof a_2) ? new a_2(sequence) : sequence;
    }
}
