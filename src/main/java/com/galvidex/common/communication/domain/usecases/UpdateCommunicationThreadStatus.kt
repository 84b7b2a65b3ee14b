package com.galvidex.common.communication.domain.usecases

import com.galvidex.common.db.main.MainDatabase
import inbox.ConversationStore
import javax.inject.Inject

/**
 * Changes the status of a conversation thread as the communications model does: deleting marks the
 * thread's items deleted and sends the deletion to the server, which removes them once it takes it.
 */
class UpdateCommunicationThreadStatus @Inject constructor(
    private val conversationStore: ConversationStore,
    private val mainDatabase: MainDatabase,
) {

    suspend fun delete(threadId: Long) = conversationStore.deleteConversation(threadId)

    /** Deletes the thread of [addressE164], or the group thread of [groupId] (above 0). */
    suspend fun delete(addressE164: String, groupId: Long) = mainDatabase.openHelper.readableDatabase
        .query("SELECT _id FROM new_thread WHERE address = ? OR (group_id = ? AND ? > 0)", arrayOf<Any>(addressE164, groupId, groupId))
        .use { while (it.moveToNext()) delete(it.getLong(0)) }
}
