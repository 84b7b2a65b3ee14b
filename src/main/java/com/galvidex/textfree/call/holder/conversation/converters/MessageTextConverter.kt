/*
 * Turns an item's nullable text into a non-null String for display, through two overloads.
 */
package com.galvidex.textfree.call.holder.conversation.converters

import conversationitem.ConversationItemType
import javax.inject.Inject

/** The text a conversation item shows. */
class MessageTextConverter @Inject constructor() {

    /**
     * The result is the text's string form, or empty when it is null; only the text affects it.
     */
    fun convert(
        text: CharSequence?,
        conversationItemType: ConversationItemType,
        customFilename: String?,
        isIncoming: Boolean = true,
        verificationCode: String? = null,
    ): String = text?.toString().orEmpty()

    /**
     * Gives messageText, or empty for null.
     */
    fun convert(messageDirection: Int, messageStatus: Int, messageText: String?): String = messageText.orEmpty()
}
