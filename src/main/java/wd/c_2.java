package wd;

// Sequence that can drop leading elements itself, so a further drop adds no extra wrapper.
interface c_2 {
    d_2 a(int n);
}
