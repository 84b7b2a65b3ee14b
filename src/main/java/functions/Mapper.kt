package functions

/**
 * Maps a value to another.
 */
fun interface Mapper<T, R> {
    fun map(value: T): R
}
