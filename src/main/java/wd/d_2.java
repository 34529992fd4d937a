package wd;

import java.util.Iterator;

// Lazily evaluated sequence of elements; each call of iterator() starts a pass.
public interface d_2 {
    Iterator iterator();
}
