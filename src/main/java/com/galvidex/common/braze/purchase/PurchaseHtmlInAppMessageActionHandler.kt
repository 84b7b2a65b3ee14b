/*
 * Reacts to actions from HTML in-app messages only when the converter turns the message into a
 * purchase message, and reports every other message's action as unhandled. Close clicks and URL
 * actions go to optional callbacks stored by the two setters, and a callback not yet set is
 * skipped.
 */
package com.galvidex.common.braze.purchase

import com.braze.models.inappmessage.IInAppMessage
import htmlaction.HtmlActionEvent
import htmlaction.HtmlActionType
import htmlaction.HtmlInAppMessageActionHandler
import javax.inject.Inject
import logging.DebugLog

/**
 * Handles the actions performed within HTML in-app messages that convert to a [PurchaseMessage].
 */
class PurchaseHtmlInAppMessageActionHandler @Inject constructor(
    private val brazePurchaseInAppConverter: BrazePurchaseInAppConverter
) : HtmlInAppMessageActionHandler {

    /**
     * Both stay null until their setter runs, and a later setter call replaces the earlier
     * callback.
     */
    private var closeClickListener: (() -> Unit)? = null
    private var urlClickListener: ((String) -> Unit)? = null

    override fun handleAction(inAppMessage: IInAppMessage, brazeAction: HtmlActionEvent): Boolean {
        val purchaseMessage = brazePurchaseInAppConverter.convert(inAppMessage)

        DebugLog.log("New action $brazeAction on $inAppMessage")
        // The converted message only acts as a gate, so a null conversion returns false before any
        // callback runs.
        return if (purchaseMessage != null) handleBrazeAction(brazeAction) else false
    }

    private fun handleBrazeAction(brazeAction: HtmlActionEvent): Boolean =
        when (brazeAction.type) {
            HtmlActionType.ON_CLOSE_CLICKED -> {
                closeClickListener?.invoke()
                // Close still reports false after the callback runs.
                false
            }
            HtmlActionType.ON_CUSTOM_EVENT_FIRED -> {
                false
            }
            HtmlActionType.ON_OTHER_URL_ACTION -> {
                // A null url skips the callback, but the action still counts as handled.
                brazeAction.url?.let { url -> urlClickListener?.invoke(url) }
                true
            }
        }

    fun setCloseClickListener(closeClickListener: () -> Unit) {
        this.closeClickListener = closeClickListener
    }

    fun setUrlClickListener(urlClickListener: (String) -> Unit) {
        this.urlClickListener = urlClickListener
    }
}
