package com.galvidex.base.mvi

/**
 * One side effect of an intent (loading, deleting, navigating), run by the view model after the
 * intent's reducer.
 */
interface MviAction {
    suspend fun execute()
}
