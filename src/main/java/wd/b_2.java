package wd;

import java.util.Iterator;

// Sequence that lazily skips the first elements of the wrapped sequence.
public final class b_2 implements d_2, c_2 {
    /**
     * Source sequence whose leading elements are dropped.
     */
    private final d_2 a;
    /**
     * Number of leading elements to drop; the constructor keeps it at 0 or more.
     */
    private final int b;

    public b_2(d_2 sequence, int count) {
        qd.k_2.f(sequence, "sequence");
        this.a = sequence;
        this.b = count;
        // Runs after the fields are assigned, but the throw still stops a negative count from
        // leaving the constructor.
        if (!(count >= 0)) {
            String message = "count must be non-negative, but was " + count + ".";
            throw new IllegalArgumentException(message.toString());
        }
    }

    public static final int b(b_2 sequence) {
        return sequence.b;
    }

    public static final d_2 c(b_2 sequence) {
        return sequence.a;
    }

    @Override
    public d_2 a(int n) {
        // For example, 3 already skipped plus a further 2 gives one wrapper skipping 5.
        int newCount = this.b + n;
        // On overflow the skips are nested instead of added up
        if (newCount < 0) {
            // Example: count Integer.MAX_VALUE plus 1 wraps negative, so the outer wrapper skips 1
            // after this one skips its count.
            return new b_2(this, n);
        }
        return new b_2(this.a, newCount);
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            private final Iterator m;
            private int n;

            {
                // Each iterator takes its own source iterator and counter, so separate passes skip
                // independently.
                this.m = b_2.c(b_2.this).iterator();
                this.n = b_2.b(b_2.this);
            }

            // Skipping happens on the first hasNext or next call. The counter then stays at 0, so
            // later calls skip nothing. A source shorter than the count is simply exhausted.
            private final void c() {
                while (this.n > 0 && this.m.hasNext()) {
                    this.m.next();
                    this.n--;
                }
            }

            @Override
            public boolean hasNext() {
                c();
                return this.m.hasNext();
            }

            @Override
            public Object next() {
                c();
                return this.m.next();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
