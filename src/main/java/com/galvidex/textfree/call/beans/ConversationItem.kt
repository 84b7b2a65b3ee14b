package com.galvidex.textfree.call.beans

/**
 * One item of a conversation, as a row of conversation_item holds it: its [method] (1 a text
 * message, 3 a missed call), [direction] (1 in, 2 out), the address it belongs to, its text,
 * media, state and type.
 */
class ConversationItem(method: Byte, var direction: Byte) {

    constructor(id: Long, serverExternalId: String?, method: Byte, direction: Byte) : this(method, direction) {
        this.id = id
        this.serverExternalId = serverExternalId.orEmpty()
    }

    constructor(
        address: String, addressType: Int, method: Byte, direction: Byte, messageText: String?, timestamp: Long,
        mediaUrl: String?, messageState: Byte
    ) : this(method, direction) {
        this.address = address
        this.addressType = addressType
        this.messageText = messageText
        this.timestamp = timestamp
        this.mediaUrl = mediaUrl
        this.messageState = messageState
    }

    var method: Int = method.toInt()
    var id: Long = 0
    var serverExternalId: String = ""
    var address: String = ""
    var addressType: Int = 0
    var name: String? = null
    var messageText: String? = null
    var mediaUrl: String? = null
    var timestamp: Long = System.currentTimeMillis()
    var duration: Long = 0
    /** 1 sent, 2 delivered, 3 read, 5 received and unread. */
    var messageState: Byte = 1
    var messageType: Int = 1
    var groupLocalId: Long = 0
    var teamMemberName: String? = null
    var teamMemberRegisterPhoneNumber: String? = null
    var spamRisk: Boolean = false

    override fun toString() =
        "ConversationItem(id=$id, serverExternalId=$serverExternalId, method=$method, direction=$direction, address=$address)"
}
