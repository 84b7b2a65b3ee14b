package messages

import response.BaseResult

object SendMessageResponses {
    /** The server's answer to a sent message: the message as the server stored it. */
    class SendMessageResponse(val message: SentMessage) : BaseResult()

    class SentMessage(val id: String?)
}
