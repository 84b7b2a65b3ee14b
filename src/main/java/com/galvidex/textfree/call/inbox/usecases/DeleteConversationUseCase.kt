package com.galvidex.textfree.call.inbox.usecases

import com.galvidex.common.communication.domain.usecases.UpdateCommunicationThreadStatus
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Deletes a conversation thread: on this device, and on the server once it takes the deletion. */
class DeleteConversationUseCase @Inject constructor(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val updateCommunicationThreadStatus: UpdateCommunicationThreadStatus,
) {
    suspend operator fun invoke(recordId: Long) = withContext(coroutineDispatcher) {
        updateCommunicationThreadStatus.delete(recordId)
    }

    suspend fun deleteConversation(addressE164: String, groupId: Long) = withContext(coroutineDispatcher) {
        updateCommunicationThreadStatus.delete(addressE164, groupId)
    }
}
