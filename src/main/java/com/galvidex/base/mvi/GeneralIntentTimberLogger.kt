package com.galvidex.base.mvi

import javax.inject.Inject
import timber.log.Timber

/**
 * Logs each intent through Timber at debug level.
 */
open class GeneralIntentTimberLogger<I> @Inject constructor() : IntentLogger<I> {
    override fun log(intent: I) {
        Timber.d("Intent received: %s", intent)
    }
}
