package wd;

// Base of h_2; holds no members of its own.
abstract class g_2 {
}
