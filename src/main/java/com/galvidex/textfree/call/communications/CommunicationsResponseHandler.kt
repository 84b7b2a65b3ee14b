package com.galvidex.textfree.call.communications

import app.messaging.storage.AccountDao
import com.galvidex.common.logger.PingerLogger
import com.galvidex.common.messaging.HandleException
import com.galvidex.pingerrestrequest.communications.model.CommunicationObject
import com.galvidex.textfree.call.beans.ConversationItem
import com.galvidex.textfree.call.conversation.domain.usecases.InsertConversationItems
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import java.util.logging.Level
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking

/**
 * Stores the communications the server sent: each is converted to a [ConversationItem] (one whose
 * conversion fails is logged and left out) and the items are inserted, with their notifications.
 * [deletePrior] first deletes every stored conversation item. The current account's communications
 * metadata then keeps the unread count of what is stored: its communications are synced.
 */
@Singleton
class CommunicationsResponseHandler @Inject constructor(
    private val converter: CommunicationObjectToConversationItemConverter,
    private val insertConversationItems: InsertConversationItems,
    private val textfreeGateway: TextfreeGateway,
    private val pingerLogger: PingerLogger,
    private val accountCommunicationsMetadataRepository: AccountDao,
) {

    fun handleCommunications(communications: List<CommunicationObject>, deletePrior: Boolean) {
        if (deletePrior) {
            textfreeGateway.deleteAllConversationItems()
        }
        val items = communications.mapNotNull {
            try {
                converter.convert(it)
            } catch (e: HandleException) {
                pingerLogger.log(Level.WARNING, "Communication ${it.id} not stored: ${e.message}")
                null
            }
        }
        insertConversationItems.insertAndNotify(items, false)
        runBlocking {
            accountCommunicationsMetadataRepository.getCurrentAccount()?.let {
                accountCommunicationsMetadataRepository.updateUnreadCount(it.accountId, textfreeGateway.getUnreadCount())
            }
        }
    }
}
