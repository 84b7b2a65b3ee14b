package com.galvidex.textfree.call.holder.conversation.converters

import com.galvidex.base.media.helpers.BitmapUtils
import com.galvidex.textfree.call.util.helpers.AttributionInfo
import com.galvidex.textfree.call.util.helpers.AttributionProvider
import com.galvidex.textfree.call.util.helpers.AttributionScope
import conversationitem.ConversationItem
import javax.inject.Inject
import message.MediaComponentModel
import message.TextMessageUiModel

/**
 * Converts one item on its own, with no neighbouring items in a list.
 */
internal class TextMessageItemConverter @Inject constructor(
    private val attributionProvider: AttributionProvider,
    private val errorSendingConverter: ErrorSendingConverter,
    private val bitmapUtils: BitmapUtils,
    private val textConversationItemConverter: TextConversationItemConverter
) {

    fun toUiModel(item: ConversationItem): TextMessageUiModel {
        // Both neighbour flags are false because there is no previous item to compare with.
        val commonModel = textConversationItemConverter.toUiModel(
            communicationItem = item,
            hasSameDayPreviousItem = false,
            previousMessageOfSameType = false
        )
        // The attribution lookup keys on the contactLink from the common model, scoped to the
        // conversation.
        val attributionInfo: AttributionInfo = attributionProvider.getAttributionInfo(
            contactLink = commonModel.contactLink,
            scope = AttributionScope.CONVERSATION
        )

        // The width is read once and given to both the media component and the outer model, so the
        // two always agree.
        val maxWidth = bitmapUtils.getMaxImageWidth()
        val media = MediaComponentModel(
            messageStatus = commonModel.messageStatus,
            conversationItemType = commonModel.conversationItemType,
            filePath = commonModel.filePath,
            customFilename = commonModel.customFilename,
            maxWidth = maxWidth,
            verificationCode = commonModel.verificationCode,
            name = commonModel.contactLink
        )
        // errorSendingInfo comes from the raw item's readState, not from the common model.
        return TextMessageUiModel(
            attributionInfo = attributionInfo,
            errorSendingInfo = errorSendingConverter.convert(item.readState),
            common = commonModel,
            maxWidth = maxWidth,
            media = media
        )
    }
}
