package wd;

import java.util.Iterator;

import pd.l_2;

// Sequence that lazily applies the transformer to each element.
public final class k_2 implements d_2 {
    private final d_2 a;
    private final l_2 b;

    /**
     * Source and transformer are both checked, then held without copying.
     */
    public k_2(d_2 sequence, l_2 transformer) {
        qd.k_2.f(sequence, "sequence");
        qd.k_2.f(transformer, "transformer");
        this.a = sequence;
        this.b = transformer;
    }

    public static final d_2 b(k_2 sequence) {
        return sequence.a;
    }

    public static final l_2 c(k_2 sequence) {
        return sequence.b;
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            // One source iterator per pass, so separate passes over this sequence do not share a
            // position.
            private final Iterator m = k_2.b(k_2.this).iterator();

            @Override
            public boolean hasNext() {
                // Element count matches the source exactly; the transformer is never called here.
                return this.m.hasNext();
            }

            @Override
            public Object next() {
                // The transformer runs on every next call with no caching, so a second pass
                // applies it again.
                return k_2.c(k_2.this).k(this.m.next());
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
