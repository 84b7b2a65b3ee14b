/*
 * Receives the HTML in-app message actions from Braze and logs each one. It wraps each action in
 * an HtmlActionEvent and offers it to a list of handlers in insertion order. For URL and
 * custom-event actions, the first handler returning true stops the loop and the action is reported
 * as handled. Close clicks reach every handler. Being a @Singleton, handlers added through
 * addHandler reach the same instance that SetupBraze registers with Braze.
 */
package com.galvidex.common.braze.inapp.html

import android.os.Bundle

import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.listeners.IHtmlInAppMessageActionListener
import com.galvidex.common.braze.logging.AdjustLoggingHtmlInAppMessageActionHandler
import com.galvidex.common.logger.PingerLogger

import java.util.logging.Level

import javax.inject.Inject
import javax.inject.Singleton

import htmlaction.HtmlActionEvent
import htmlaction.HtmlActionType
import htmlaction.HtmlInAppMessageActionHandler

@Singleton
class PingerCustomBrazeHtmlInAppMessageActionListener @Inject constructor(
    private val pingerLogger: PingerLogger,
    adjustLoggingInAppHandler: AdjustLoggingHtmlInAppMessageActionHandler,
) : IHtmlInAppMessageActionListener {

    /**
     * Seeded with the Adjust logging handler, so it always runs first. It returns false, which
     * lets later handlers still receive each event.
     */
    private val handlers = mutableListOf<HtmlInAppMessageActionHandler>(adjustLoggingInAppHandler)

    fun addHandler(htmlInAppMessageActionHandler: HtmlInAppMessageActionHandler) {
        handlers.add(htmlInAppMessageActionHandler)
    }

    fun removeHandler(htmlInAppMessageActionHandler: HtmlInAppMessageActionHandler) {
        // Removes one entry by equality and does nothing if the handler is absent.
        handlers.remove(htmlInAppMessageActionHandler)
    }

    /**
     * Always claims the click as handled without consulting any handler.
     */
    override fun onNewsfeedClicked(iInAppMessage: IInAppMessage, url: String, bundle: Bundle): Boolean {
        return true
    }

    override fun onOtherUrlAction(iInAppMessage: IInAppMessage, url: String, bundle: Bundle): Boolean {
        pingerLogger.log(Level.INFO, "PingerCustomBrazeHtmlIAMActionListener onOtherUrlAction url = $url")

        // The return inside forEach is non-local and exits onOtherUrlAction as soon as a handler
        // returns true. Example: with handlers [Adjust, A] and A returning true, the result is
        // true. With no handler returning true it is false.
        handlers.forEach { handler ->
            if (handler.handleAction(iInAppMessage, HtmlActionEvent(HtmlActionType.ON_OTHER_URL_ACTION, url, bundle))) {
                return true
            }
        }

        return false
    }

    override fun onCloseClicked(iInAppMessage: IInAppMessage, url: String, bundle: Bundle) {
        pingerLogger.log(Level.INFO, "PingerCustomBrazeHtmlIAMActionListener onCloseClicked url = $url")

        // Results are ignored, since this callback returns nothing, so every handler sees the
        // close.
        handlers.forEach { handler ->
            handler.handleAction(iInAppMessage, HtmlActionEvent(HtmlActionType.ON_CLOSE_CLICKED, url, bundle))
        }
    }

    override fun onCustomEventFired(iInAppMessage: IInAppMessage, url: String, bundle: Bundle): Boolean {
        pingerLogger.log(Level.INFO, "PingerCustomBrazeHtmlIAMActionListener onCustomEventFired url = $url")

        handlers.forEach { handler ->
            if (handler.handleAction(iInAppMessage, HtmlActionEvent(HtmlActionType.ON_CUSTOM_EVENT_FIRED, url, bundle))) {
                return true
            }
        }

        return false
    }
}
