package callback

/** Asked about a [T] value, answers an [R] (such as whether a change is allowed). */
fun interface BooleanCallback<T, R> {
    fun onCallback(value: T): R
}
