package wd;

// Base of ConstrainedSequences; holds no members of its own.
abstract class ConstrainedSequencesBase {
}
