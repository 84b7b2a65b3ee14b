package com.galvidex.base.mvi

/**
 * Records each intent a view model receives.
 */
interface IntentLogger<I> {
    fun log(intent: I)
}
