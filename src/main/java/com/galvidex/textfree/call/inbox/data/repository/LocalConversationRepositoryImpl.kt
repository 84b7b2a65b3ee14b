/*
 * Backs the local conversation store with the inbox DAO. It reads every inbox row and converts the
 * rows into inbox items, and it deletes a conversation by either its local numeric id or its
 * backend string id.
 */
package com.galvidex.textfree.call.inbox.data.repository

import com.galvidex.textfree.call.communications.PingerCommunicationsModel
import com.galvidex.textfree.call.inbox.converters.ConversationInboxItemConverter
import dao.InboxDao
import inbox.ConversationInboxItem
import inbox.ConversationStore as LocalConversationRepository
import toothpick.InjectConstructor

@InjectConstructor
class LocalConversationRepositoryImpl(
    private val inboxDao: InboxDao,
    private val pingerCommunicationsModel: PingerCommunicationsModel,
    private val conversationInboxItemConverter: ConversationInboxItemConverter
) : LocalConversationRepository {

    /**
     * The whole row list goes to the converter in one call, so the result follows whatever getAll
     * returns.
     */
    override suspend fun getConversationInboxItems(): List<ConversationInboxItem> =
        conversationInboxItemConverter.convert(inboxDao.getAll())

    override suspend fun deleteConversation(conversationId: Long) {
        // Both delete paths pass the communications model to the DAO along with the key.
        inboxDao.deleteById(conversationId, pingerCommunicationsModel)
    }

    override suspend fun deleteConversationByBackendId(backendId: String) {
        inboxDao.deleteByBackendId(backendId, pingerCommunicationsModel)
    }
}
