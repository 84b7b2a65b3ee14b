package com.galvidex.base.mvi

/**
 * Turns a view state into the next one. A reducer only computes state; side effects belong to an
 * [MviAction].
 */
interface MviReducer<S> {
    suspend fun reduce(viewState: S): S
}
