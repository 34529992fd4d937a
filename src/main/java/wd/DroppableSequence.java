package wd;

import kotlin.sequences.Sequence;

// Sequence that can drop leading elements itself, so a further drop adds no extra wrapper.
interface DroppableSequence {
    Sequence drop(int n);
}
