package com.galvidex.textfree.call.contacts

import com.galvidex.common.db.main.daos.ContactDao
import com.galvidex.common.logger.PingerLogger
import entities.ContactAddressEntity
import javax.inject.Inject

/**
 * Blocks and unblocks numbers (the isBlocked mark of their contact addresses, stored for a number
 * that has none yet); a message that went to a number the user blocked is logged.
 */
class ContactBlockingHandler @Inject constructor(private val pingerLogger: PingerLogger, private val contactDao: ContactDao) {

    suspend fun blockContacts(addresses: List<String>) = setBlocked(addresses, true)

    suspend fun unblockContacts(addresses: List<String>) = setBlocked(addresses, false)

    private suspend fun setBlocked(addresses: List<String>, isBlocked: Boolean) {
        addresses.forEach { contactDao.getOrInsertContactByAddress(ContactAddressEntity(addressE164 = it)) }
        contactDao.setBlockedForAddresses(addresses, isBlocked)
    }

    fun handleBlockedRecipient() {
        pingerLogger.info("Message sent to a blocked number")
    }

    fun onConversationCreated() {
        pingerLogger.info("Conversation created by a sent message")
    }
}
