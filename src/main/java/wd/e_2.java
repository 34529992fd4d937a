package wd;

import java.util.Iterator;
import java.util.List;

import pd.l_2;

/**
 * Each method forwards its arguments unchanged to the matching static method of j_2, or of h_2 for
 * a.
 */
public abstract class e_2 extends j_2 {
    public static d_2 a(Iterator iterator) {
        return h_2.a(iterator);
    }

    public static Iterable c(d_2 sequence) {
        return j_2.c(sequence);
    }

    public static d_2 d(d_2 sequence, int count) {
        return j_2.d(sequence, count);
    }

    public static String g(d_2 sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, l_2 transform, int mask, Object marker) {
        return j_2.g(sequence, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    public static d_2 h(d_2 sequence, l_2 transform) {
        return j_2.h(sequence, transform);
    }

    public static List j(d_2 sequence) {
        return j_2.j(sequence);
    }
}
