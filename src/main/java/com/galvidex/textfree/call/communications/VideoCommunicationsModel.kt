package com.galvidex.textfree.call.communications

import com.galvidex.textfree.call.beans.ConversationItem
import com.galvidex.textfree.call.util.helpers.SendMessageHelper

/**
 * Sends video messages: the video is prepared, uploaded, then sent as a message with the links the upload gives.
 */
interface VideoCommunicationsModel {
    fun updateAndSend(conversationItem: ConversationItem, callback: BsmCommunicationsCallback?, sendMessageHelper: SendMessageHelper)

    fun sendVideoMessage(conversationItem: ConversationItem, callback: BsmCommunicationsCallback?, sendMessageHelper: SendMessageHelper)
}
