/*
 * Builds a text message UI model from one conversation item. The shared text fields come first
 * from TextConversationItemConverter, and that result then supplies the contact link for the
 * attribution lookup and the file path and id for the media component, so it must be built before
 * either.
 */
package com.galvidex.textfree.call.holder.conversation.converters

import com.galvidex.base.media.helpers.BitmapUtils
import com.galvidex.textfree.call.util.helpers.AttributionInfo
import com.galvidex.textfree.call.util.helpers.AttributionProvider
import com.galvidex.textfree.call.util.helpers.AttributionScope
import rn.CommunicationItemEntity as ConversationItem
import javax.inject.Inject
import message.MediaComponentModel
import message.TextMessageUIModel as TextMessageUiModel

class TextMessageItemConverter @Inject constructor(
    private val attributionProvider: AttributionProvider,
    private val errorSendingConverter: ErrorSendingConverter,
    private val bitmapUtils: BitmapUtils,
    private val textConversationItemConverter: TextConversationItemConverter
) {

    fun toUiModel(item: ConversationItem): TextMessageUiModel {
        // Both neighbour flags are false, so the common part is built as if the item had no
        // same-day predecessor and no preceding message of the same type.
        val commonModel = textConversationItemConverter.toUiModel(
            communicationItem = item,
            hasSameDayPreviousItem = false,
            previousMessageOfSameType = false
        )
        val attributionInfo: AttributionInfo? = attributionProvider.getAttributionInfo(
            contactLink = commonModel.contactLink,
            scope = AttributionScope.CONVERSATION
        )

        // Read once and reused for the media width and maxMessageWidth, so the two always match.
        val maxWidth = bitmapUtils.getMaxImageWidth()
        val media = MediaComponentModel(
            mediaUrl = commonModel.filePath,
            conversationItemId = commonModel.id,
            maxWidth = maxWidth
        )
        return TextMessageUiModel(
            attributionInfo = attributionInfo,
            isExclamationMarkVisible = errorSendingConverter.convert(item.readState),
            textItemModel = commonModel,
            maxMessageWidth = maxWidth,
            mediaComponentModel = media
        )
    }
}
