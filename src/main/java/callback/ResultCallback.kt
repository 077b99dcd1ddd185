package callback

/** A callback with two arguments, such as a reply's raw text and its parsed result. */
typealias ResultCallback<P1, P2, R> = (P1, P2) -> R
