package com.galvidex.textfree.call.conversation.data.repository

import records.ConversationItemRecord

/**
 * The stored conversation items; [ConversationItemsWithContactAddressesDaoGateway] implements it.
 */
interface ConversationItemsDao {

    fun loadItemsByType(): List<ConversationItemRecord>

    fun loadAllItems(): List<ConversationItemRecord>
}
