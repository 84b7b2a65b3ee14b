package com.galvidex.common.communication.domain.usecases

import inbox.ConversationStore
import javax.inject.Inject

/**
 * Changes the status of a conversation thread as the communications model does: deleting marks the
 * thread's items deleted and sends the deletion to the server, which removes them once it takes it.
 */
class UpdateCommunicationThreadStatus @Inject constructor(private val conversationStore: ConversationStore) {

    suspend fun delete(threadId: Long) = conversationStore.deleteConversation(threadId)
}
