package com.galvidex.common.braze.purchase

import com.braze.models.inappmessage.IInAppMessage
import com.galvidex.common.braze.inapp.html.HtmlInAppAction
import debuglog.DebugLog
import inappaction.HtmlMessageAction
import inappaction.HtmlMessageActionHandler
import toothpick.InjectConstructor

@InjectConstructor
class DynamicPurchaseHtmlInAppMessageActionHandler(
    private val converter: DynamicPurchaseInAppConverter
) : HtmlMessageActionHandler {

    private var urlClickListener: ((String) -> Unit)? = null
    private var closeClickListener: (() -> Unit)? = null

    override fun onAction(inAppMessage: IInAppMessage, action: HtmlMessageAction): Boolean {
        val result = converter.convert(inAppMessage)
        DebugLog.log("New action $action on $inAppMessage")

        return if (result != null) {
            handleAction(action)
        } else {
            false
        }
    }

    private fun handleAction(action: HtmlMessageAction): Boolean {
        return when (action.actionType) {
            HtmlInAppAction.ON_OTHER_URL_ACTION -> {
                action.url?.let { url ->
                    urlClickListener?.invoke(url)
                }

                true
            }

            HtmlInAppAction.ON_CLOSE_CLICKED -> {
                closeClickListener?.invoke()

                false
            }

            HtmlInAppAction.ON_CUSTOM_EVENT_FIRED -> {
                // custom events from braze are not handled
                false
            }
        }
    }

    fun setCloseClickListener(listener: () -> Unit) {
        closeClickListener = listener
    }

    fun setUrlClickListener(listener: (String) -> Unit) {
        urlClickListener = listener
    }
}
