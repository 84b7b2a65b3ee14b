package com.galvidex.textfree.call.holder.conversation.converters

import com.galvidex.textfree.call.util.group.GroupAttributionUpdater
import rn.CommunicationItemEntity as ConversationItem
import conversationitem.ConversationItemType
import chat.MessageDirection
import conversation.ConversationItemModel as TextConversationItemUiModel
import rn.CommunicationItemEntity
import javax.inject.Inject

/**
 * Builds the text-bubble UI model from a ConversationItem, handing each part to its own injected
 * converter.
 */
class TextConversationItemConverter @Inject constructor(
    private val attributionConverter: AttributionConverter,
    private val messageTextConverter: MessageTextConverter,
    private val conversationItemModelConverter: ConversationItemModelConverter,
    private val groupAttributionUpdater: GroupAttributionUpdater
) {

    /**
     * If possible extracts attribution name from the contact link (in group chats) and message.
     */
    private fun groupAttributionName(
        contactLink: String?,
        message: String?
    ): String? {
        // The attribution name is taken from the message only for group addresses. In one-to-one
        // chats it stays null whatever the message holds.
        return if (groupAttributionUpdater.isGroupAddress(contactLink)) {
            groupAttributionUpdater.extractAttributionName(message)
        } else {
            null
        }
    }

    /**
     * Checks whether a given ConversationItemType is an auto-reply type.
     *
     * @param type The ConversationItemType to check.
     * @return True if the item type is either AUTO_REPLY_CALL or AUTO_REPLY_TEXT; false otherwise.
     */
    private fun isAutoReplyType(type: ConversationItemType): Boolean =
        type == ConversationItemType.AUTO_REPLY_CALL || type == ConversationItemType.AUTO_REPLY_TEXT

    /**
     * hasSameDayPreviousItem and previousMessageOfSameType reach only
     * conversationItemModelConverter, so they affect commonItem alone.
     */
    fun toUiModel(
        communicationItem: ConversationItem,
        hasSameDayPreviousItem: Boolean,
        previousMessageOfSameType: Boolean
    ): TextConversationItemUiModel {
        // Nullable strings from the item (autoReplyMessage, formattedTimestamp) become
        // "", but groupAttributionName may stay null. isOutbound and isIncoming test separate
        // directions, so a direction that is neither makes both false.
        return TextConversationItemUiModel(
            id = communicationItem.id,
            readState = communicationItem.readState,
            messageStatus = communicationItem.messageStatus.toString(),
            messageType = communicationItem.messageType,
            isOutbound = communicationItem.direction == MessageDirection.OUT,
            conversationItemType = communicationItem.conversationItemType,
            autoReplied = isAutoReplyType(communicationItem.conversationItemType),
            messageText = messageTextConverter.convert(
                text = communicationItem.text,
                conversationItemType = communicationItem.conversationItemType,
                customFilename = communicationItem.message,
                isIncoming = communicationItem.direction == MessageDirection.IN,
                verificationCode = communicationItem.verificationCode
            ),
            autoReplyMessage = communicationItem.autoReplyMessage.orEmpty(),
            timeStamp = communicationItem.formattedTimestamp.orEmpty(),
            attribution = attributionConverter.convert(communicationItem),
            groupAttributionName = groupAttributionName(
                contactLink = communicationItem.address,
                message = communicationItem.message
            ),
            commonItem = conversationItemModelConverter.convert(
                communicationItem,
                hasSameDayPreviousItem,
                previousMessageOfSameType
            )
        )
    }

    /** The common part of a one-to-one text item (the group and list-end marks as given). */
    fun convert(communicationItemEntity: CommunicationItemEntity, isGroup: Boolean, isLast: Boolean) =
        conversationItemModelConverter.convert(communicationItemEntity, isGroup, isLast)
}
