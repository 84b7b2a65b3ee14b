package result

/**
 * The outcome of fetching a resource: its data, or the error that stopped it.
 */
sealed class ResourceResult<out T> {
    data class Success<out T>(val data: T) : ResourceResult<T>()

    data class Failure(val error: Throwable?) : ResourceResult<Nothing>()
}
