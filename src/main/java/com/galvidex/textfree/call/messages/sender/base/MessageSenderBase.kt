package com.galvidex.textfree.call.messages.sender.base

import android.os.Handler
import android.os.Looper
import com.galvidex.common.app.PingerApplication
import com.galvidex.textfree.call.beans.ConversationItem
import com.galvidex.textfree.call.beans.SendError
import com.galvidex.textfree.call.communications.BsmCommunicationsCallback
import com.galvidex.textfree.call.communications.CommunicationsModel
import com.galvidex.textfree.call.db.textfree.SendMessageGateway
import java.util.UUID
import toothpick.Toothpick

/**
 * The app's message sender: a message is stored as outgoing items of its conversation (the text with the first
 * file, each further file on its own) and each is sent by the communications model (`POST /2.2/message`, files
 * uploaded first). The app scope also hands on one sender and the factory of the senders, as made here.
 */
open class MessageSenderBase(private val senderType: MessageSenderFactory.MessageSenderType) : MessageSender {

    private var text: String? = null
    private var mediaPaths: List<String> = emptyList()
    private var timestamp = 0L
    private var recipient = ""
    private var callback: MessageSendCallback? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun setContent(text: String?, mediaPaths: List<String>?, threadId: Long, timestamp: Long) {
        this.text = text
        this.mediaPaths = mediaPaths.orEmpty()
        this.timestamp = timestamp
    }

    override fun setRecipient(recipient: String) {
        this.recipient = recipient
    }

    override fun setCallback(callback: MessageSendCallback?) {
        this.callback = callback
    }

    override fun sendPending(enableDraft: Boolean) {
        val scope = Toothpick.openScope(PingerApplication.getInstance())
        val items = (mediaPaths.ifEmpty { listOf(null) }).mapIndexed { index, mediaPath ->
            ConversationItem(recipient, 1, 1, 2, if (index == 0) text else null, timestamp + index, mediaPath, 1).apply {
                serverExternalId = UUID.randomUUID().toString()
                if (senderType == MessageSenderFactory.MessageSenderType.GROUP) messageType = 5
            }
        }
        scope.getInstance(SendMessageGateway::class.java).insertItems(items, false)
        val communicationsModel = scope.getInstance(CommunicationsModel::class.java)
        items.forEach { communicationsModel.sendMessage(it, sendCallback) }
    }

    private val sendCallback = object : BsmCommunicationsCallback {
        override fun onSuccess() {
            mainHandler.post { callback?.onSendCompleted() }
        }

        override fun onError(errorCode: Int) {
            mainHandler.post { callback?.onSendFailed(SendError(errorCode)) }
        }
    }

    /** Makes a new sender for each message. */
    class MessageSenderBaseFactory : MessageSenderFactory {
        override fun create(senderType: MessageSenderFactory.MessageSenderType): MessageSender = MessageSenderBase(senderType)
    }

    companion object {
        private val instance = MessageSenderBase(MessageSenderFactory.MessageSenderType.NORMAL)
        private val factory = MessageSenderBaseFactory()

        @JvmStatic
        fun getInstance(): MessageSenderBase = instance

        @JvmStatic
        fun getFactory(): MessageSenderBaseFactory = factory
    }
}
