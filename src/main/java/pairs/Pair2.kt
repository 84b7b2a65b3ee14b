package pairs

/** A pair of values, as the analytics events take their parameters. */
typealias Pair2<A, B> = Pair<A, B>
