/*
 * Both members are open, and by default coroutineDispatcher() returns io, which is Dispatchers.IO.
 */
package com.galvidex.base.coroutines

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Gives the dispatchers coroutines run on.
 */
open class CoroutineDispatcherProvider @Inject constructor() {
    open val io: CoroutineDispatcher = Dispatchers.IO

    /**
     * This reads io through its getter, so overriding io alone changes it too.
     */
    open fun coroutineDispatcher(): CoroutineDispatcher = io
}
