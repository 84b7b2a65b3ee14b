/*
 * Handles HTML in-app message actions for logging. For close, custom-event and other-URL actions,
 * it sends any Adjust token carried in the action's bundle. For close clicks only, it also sends
 * an analytics event tagged with the Braze provider.
 */
package com.galvidex.common.braze.logging

import android.os.Bundle

import com.braze.models.inappmessage.IInAppMessage
import com.galvidex.analytics.braze.provider.Braze
import com.galvidex.textfree.call.analytics.AnalyticsWrapper
import com.galvidex.textfree.call.logging.PingerAdjustLogger

import javax.inject.Inject

import htmlaction.HtmlActionEvent
import htmlaction.HtmlActionType
import htmlaction.HtmlInAppMessageActionHandler

import analytics.AnalyticsEventNames

class AdjustLoggingHtmlInAppMessageActionHandler @Inject constructor(
    private val pingerAdjustLogger: PingerAdjustLogger,
    private val analyticsWrapper: AnalyticsWrapper,
) : HtmlInAppMessageActionHandler {
    override fun handleAction(iInAppMessage: IInAppMessage, brazeAction: HtmlActionEvent): Boolean {
        when (brazeAction.type) {
            HtmlActionType.ON_CLOSE_CLICKED -> {
                trackAdjustToken(brazeAction.bundle)
                // Sent after the token, and even when the bundle holds no token.
                analyticsWrapper.createEvent(AnalyticsEventNames.Events.CUSTOM_HTML_CLOSE_CLICKED, Braze).send()
            }
            HtmlActionType.ON_CUSTOM_EVENT_FIRED, HtmlActionType.ON_OTHER_URL_ACTION -> {
                trackAdjustToken(brazeAction.bundle)
            }
        }
        // Always false, so the listener keeps passing the action to the handlers after this one.
        return false
    }

    private fun trackAdjustToken(bundle: Bundle?) {
        // Nothing is tracked when the bundle is null, lacks the key or holds an empty string.
        bundle?.getString(ADJUST_TRACK_TOKEN)?.let { token ->
            if (token.isNotEmpty()) {
                pingerAdjustLogger.trackEvent(token)
            }
        }
    }

    companion object {
        private const val ADJUST_TRACK_TOKEN = "adjustTrackToken"
    }
}
