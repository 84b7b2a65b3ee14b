package com.galvidex.base.util

/**
 * The outcome of loading something: its data, or the error that stopped it.
 */
sealed class LoadResult<out T> {
    data class Success<out T>(val data: T) : LoadResult<T>()

    data class Failure(val error: Throwable) : LoadResult<Nothing>()
}
