/*
 * Fills individual fields of a conversation bean from a server communication record, one method
 * per concern, so a converter can call them in turn on the same bean. Group status and direction
 * are passed in rather than recomputed, and address, name and message type depend on them. Several
 * methods leave a field untouched when the source is missing: text when null or empty, media and
 * attribution when absent, and message state for statuses other than READ and UNREAD.
 */
package com.galvidex.textfree.call.communications

import com.galvidex.common.messaging.HandleException
import com.galvidex.pingerrestrequest.communications.model.CommunicationObject
import com.galvidex.pingerrestrequest.communications.model.getBestResolutionUrl
import com.galvidex.textfree.call.beans.ConversationItem
import com.galvidex.textfree.call.util.group.GroupUtils
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import com.galvidex.utilities.date.DateTimeParseException
import com.galvidex.utilities.date.PingerDateUtils

import java.util.HashSet

import javax.inject.Inject
import javax.inject.Singleton

/**
 * This class is a helper class when converting a [CommunicationObject] to a [ConversationItem].
 */
@Singleton
class PingerCommunicationParseHelper @Inject constructor(
    private val groupUtils: GroupUtils,
    private val phoneNumberHelper: PhoneNumberHelper,
    private val pingerDateUtils: PingerDateUtils
) {

    /**
     * Apply all the addresses to a conversation bean.
     */
    fun applyAddress(
        conversationItem: ConversationItem,
        communicationItem: CommunicationObject,
        hasMultipleAddress: Boolean,
        outgoing: Boolean
    ) {
        // Stays empty when no branch applies, for example an incoming single message with no
        // sender.
        var address = ""
        if (hasMultipleAddress) {
            // A HashSet drops duplicate numbers, such as a sender also listed as a recipient, but
            // keeps no order; getGroupAddress receives members in set iteration order.
            val sortedAddresses = HashSet<String>()
            for (participant in communicationItem.to) {
                sortedAddresses.add(participant.tn)
            }

            var fromTn = ""
            if (communicationItem.from?.tn != null) {
                fromTn = communicationItem.from?.tn ?: ""
            }

            // Creating unified group list.
            if (fromTn.isNotEmpty()) {
                sortedAddresses.add(fromTn)
            }

            address = groupUtils.getGroupAddress(sortedAddresses.toList())
        } else if (outgoing && communicationItem.to.size == 1) {
            // Outgoing one-to-one messages are keyed by their single recipient; other non-group
            // messages fall back to the sender.
            address = phoneNumberHelper.normalizeNumber(communicationItem.to[0].tn)

        } else if (communicationItem.from != null) {
            address = phoneNumberHelper.normalizeNumber(communicationItem.from?.tn)

        }
        conversationItem.address = address
    }

    fun applyAttribution(conversationItem: ConversationItem, communicationItem: CommunicationObject) {

        // The sender's attribution wins. Without a sender, or when the sender has no attribution,
        // the first recipient's attribution is used, and indexing an empty recipient list throws
        // here.
        val attribution = communicationItem.from?.attribution ?: communicationItem.to[0].attribution
        attribution?.let {
            conversationItem.teamMemberName = it.name
            conversationItem.teamMemberRegisterPhoneNumber = it.registeredTN
        }
    }

    /**
     * Apply the name and status for a single message.
     */
    fun applyStatusAndName(
        conversationItem: ConversationItem,
        communicationItem: CommunicationObject,
        hasMultipleAddress: Boolean,
        outgoing: Boolean
    ) {
        val myStatus = communicationItem.myStatus

        // READ sets state 3 and UNREAD sets 2 for outgoing or 5 for incoming; any other status,
        // including null, keeps the current state.
        if ("READ" == myStatus) {
            conversationItem.messageState = 3
        } else if ("UNREAD" == myStatus) {
            conversationItem.messageState = if (outgoing) {
                2.toByte()
            } else {
                5.toByte()
            }
        }

        //Do not set the "from" name for outgoing message, group message
        if (!outgoing && !hasMultipleAddress) {
            // The name becomes null when the sender or its attribution is missing, overwriting any
            // earlier name.
            conversationItem.name = communicationItem.from?.attribution?.name
        }
    }

    /**
     * Apply duration for a single message.
     */
    fun applyDuration(conversationItem: ConversationItem, communicationItem: CommunicationObject) {
        // A missing duration becomes 0.
        conversationItem.duration = communicationItem.duration?.toLong() ?: 0L
    }

    /**
     * Apply media url for a single message.
     */
    fun applyMedia(conversationItem: ConversationItem, communicationItem: CommunicationObject) {
        communicationItem.media?.let { communicationMedia ->
            val audioUrl = communicationMedia.audio
            val imageUrl = communicationMedia.image
            val videoObject = communicationMedia.video

            // We will use the first non null media URL starting with audio first.
            val mediaUrl = when {
                !audioUrl.isNullOrEmpty() -> audioUrl
                !imageUrl.isNullOrEmpty() -> imageUrl
                videoObject != null -> videoObject.getBestResolutionUrl()
                else -> null
            }

            conversationItem.mediaUrl = mediaUrl
        }
    }

    /**
     * Apply text for a single message.
     */
    fun applyText(conversationItem: ConversationItem, communicationItem: CommunicationObject) {
        val text = communicationItem.text
        // Null or empty text keeps any existing messageText.
        if (text != null && text.isNotEmpty()) {
            conversationItem.messageText = text
        }
    }

    /**
     * Apply message type for a single message.
     */
    fun applyMessageType(
        conversationItem: ConversationItem,
        communicationItem: CommunicationObject,
        hasMultipleAddress: Boolean
    ) {
        val autoreply = communicationItem.autoreply
        var messageType = 1
        // This branch covers a null or empty autoreply. The resulting types are 1, or 5 for
        // groups; autoreply "text" gives 8, or 10 for groups; any other autoreply gives 7, or 9
        // for groups.
        if (autoreply?.isEmpty() != false) {
            if (hasMultipleAddress) {
                messageType = 5
            }
        } else if ("text" == communicationItem.autoreply) {
            messageType = if (hasMultipleAddress) {
                10
            } else {
                8
            }
        } else {
            messageType = if (hasMultipleAddress) {
                9
            } else {
                7
            }
        }

        conversationItem.messageType = messageType
    }

    /**
     * Apply message risk for a single message.
     */
    fun applySpamRisk(conversationItem: ConversationItem, communicationItem: CommunicationObject) {
        conversationItem.spamRisk = communicationItem.isSpamRisk
    }

    /**
     * Apply the timestamp for a single message.
     */
    fun applyTimestamp(conversationItem: ConversationItem, communicationItem: CommunicationObject) {
        val existingTimestamp = conversationItem.timestamp
        val serverTimestamp = communicationItem.timeCreated
        val serverTimestampInMillis: Long
        // A parse failure is rethrown wrapped in HandleException, so the bean's timestamp is
        // replaced only on success.
        try {
            serverTimestampInMillis = pingerDateUtils.parseTimestamp(serverTimestamp)
            conversationItem.timestamp = serverTimestampInMillis

        } catch (e: DateTimeParseException) {
            throw HandleException(e)
        }
    }
}
