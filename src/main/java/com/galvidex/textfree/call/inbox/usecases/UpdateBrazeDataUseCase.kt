package com.galvidex.textfree.call.inbox.usecases

import inbox.BsmItemLocalStore
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** Updates the Braze data of the brand messages. Held by [com.galvidex.textfree.call.inbox.BSMMessageLogger]. */
class UpdateBrazeDataUseCase @Inject constructor(
    private val bsmItemLocalStore: BsmItemLocalStore,
    private val coroutineDispatcher: CoroutineDispatcher,
)
