package inappmessage

import com.braze.models.inappmessage.IInAppMessage

/**
 * Takes in-app messages of one kind; true when the message was one it handles.
 */
interface InAppMessageHandler {
    fun handleInAppMessage(message: IInAppMessage): Boolean
}
