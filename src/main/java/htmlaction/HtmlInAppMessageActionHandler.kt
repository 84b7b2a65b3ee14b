package htmlaction

import com.braze.models.inappmessage.IInAppMessage

/**
 * Handles an action of an HTML in-app message; true when it was handled and needs no one else.
 */
interface HtmlInAppMessageActionHandler {
    fun handleAction(iInAppMessage: IInAppMessage, brazeAction: HtmlActionEvent): Boolean
}
