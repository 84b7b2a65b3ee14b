package com.galvidex.textfree.call.inbox.usecases

import brazemessage.BrazeMessageData
import inbox.BsmItemLocalStore
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Updates the Braze data of the brand messages. Held by [com.galvidex.textfree.call.inbox.BSMMessageLogger]. */
class UpdateBrazeDataUseCase @Inject constructor(
    private val bsmItemLocalStore: BsmItemLocalStore,
    private val coroutineDispatcher: CoroutineDispatcher,
) {
    /** Saves [brazeMessage] as the Braze data of the brand message [messageId]. */
    suspend fun execute(messageId: String, brazeMessage: BrazeMessageData) = withContext(coroutineDispatcher) {
        bsmItemLocalStore.updateBrazeData(messageId, brazeMessage.toJson())
    }
}
