/*
 * Exercises three Braze-related parts against a Braze instance configured in Robolectric. The
 * session monitor must record a started session in BrazePreferences. The analytics Braze provider
 * must mirror changed attributes into a shared-preferences cache. The custom HTML in-app message
 * action listener must pass actions to the handlers added to it and log close clicks. The last
 * test registers a recording analytics provider under the Braze provider id, so the event names
 * that listener logs can be read back.
 */
package com.galvidex.common.braze

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper
import com.braze.Braze
import com.braze.configuration.BrazeConfig
import com.braze.models.inappmessage.IInAppMessage
import com.braze.models.inappmessage.InAppMessageHtml
import com.galvidex.analytics.ItemToLog
import com.galvidex.analytics.braze.dsl.braze
import com.galvidex.analytics.core.AnalyticsLogger
import com.galvidex.analytics.core.dsl.analytics
import com.galvidex.analytics.events.AnalyticsBasicEventLogger
import com.galvidex.analytics.provider.AnalyticsProvider
import com.galvidex.base.util.CrashlyticsLogger
import com.galvidex.common.braze.inapp.html.PingerCustomBrazeHtmlInAppMessageActionListener
import com.galvidex.common.braze.logging.AdjustLoggingHtmlInAppMessageActionHandler
import com.galvidex.common.braze.logging.BrazeSessionMonitor
import com.galvidex.common.braze.logging.BrazeSessionTimerTask
import com.galvidex.common.logger.PingerLogger
import com.galvidex.common.store.preferences.BrazePreferences
import com.galvidex.textfree.call.analytics.AnalyticsWrapper
import com.galvidex.textfree.call.logging.PingerAdjustLogger
import htmlaction.HtmlActionEvent
import htmlaction.HtmlActionType
import htmlaction.HtmlInAppMessageActionHandler
import java.util.Timer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.galvidex.analytics.braze.provider.Braze as BrazeProviderId

@RunWith(RobolectricTestRunner::class)
class BrazeTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun braze(): Braze {
        Braze.configure(context, BrazeConfig.Builder().setApiKey("00000000-0000-0000-0000-000000000000").build())
        return Braze.getInstance(context)
    }

    @Test
    fun sessionMonitorRecordsTheStartedSession() {
        val braze = braze()
        val preferences = BrazePreferences(context)
        val timer = Timer()
        // The monitor and its timer task get the same preferences object, so the session flag the
        // task writes is the one the test later reads.
        BrazeSessionMonitor(braze, BrazeSessionTimerTask(CrashlyticsLogger(), preferences), preferences, timer)
            .startSessionTimer()

        braze.openSession(Robolectric.buildActivity(Activity::class.java).setup().get())
        // Polls up to 200 times at 100 ms each, about 20 seconds, and idles the main looper on
        // every pass so work queued there can run while the Timer's own thread does its part.
        for (i in 0 until 200) {
            if (preferences.isSessionStarted()) break
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Cancelling stops the Timer's thread so it does not keep running into later tests.
        timer.cancel()

        assertTrue(preferences.isSessionStarted())
    }

    @Test
    fun brazeProviderSetsAttributesThatChanged() {
        braze()
        val analytics = analytics(context) {
            uniqueEventsStore = this@BrazeTest.context.getSharedPreferences("braze_test_unique", Context.MODE_PRIVATE)
            providers { braze() }
        }
        val cache = context.getSharedPreferences("braze_attributes_cache", Context.MODE_PRIVATE)

        // The first log writes both attributes into the cache, each under its own name and with
        // its own type, so credits is stored as an Int.
        analytics.attributes().into(BrazeProviderId).param("plan", "pro").param("credits", 5).log()
        assertEquals(mapOf("plan" to "pro", "credits" to 5), cache.all)

        // Logging plan again with a new value replaces the cached entry for it.
        analytics.attributes().into(BrazeProviderId).param("plan", "max").log()
        assertEquals("max", cache.getString("plan", null))

        // clearAllCaches reaches the Braze provider's attribute cache too and leaves it with no
        // entries.
        analytics.clearAllCaches()
        assertTrue(cache.all.isEmpty())
    }

    /** Handles the URL actions it is given, and keeps every action it sees. */
    private class UrlHandler : HtmlInAppMessageActionHandler {
        /**
         * Every action type, in the order received, including the ones the handler declines.
         */
        val seen = mutableListOf<HtmlActionType>()
        override fun handleAction(iInAppMessage: IInAppMessage, brazeAction: HtmlActionEvent): Boolean {
            seen += brazeAction.type
            // Returns true only for other-URL actions, which is why the listener reports true for
            // the URL action and false for the custom event below.
            return brazeAction.type == HtmlActionType.ON_OTHER_URL_ACTION
        }
    }

    @Test
    fun htmlListenerHandsActionsToItsHandlersAndLogsCloses() {
        val events = mutableListOf<String>()
        // Registered under the Braze provider id, so basic events logged to that id land in
        // events.
        val recording = object : AnalyticsProvider {
            override val providerId = BrazeProviderId
            override fun createLogger(): AnalyticsLogger = object : AnalyticsBasicEventLogger {
                override fun getInvalidReason(itemToLog: ItemToLog): String? = null
                override fun uploadEvents() {}
                override fun sendBasicEvent(event: ItemToLog.BasicEvent) { events += event.eventName }
            }
        }
        val analytics = analytics(context) {
            uniqueEventsStore = this@BrazeTest.context.getSharedPreferences("braze_test_unique", Context.MODE_PRIVATE)
            providers { provider(recording) }
        }
        val listener = PingerCustomBrazeHtmlInAppMessageActionListener(
            PingerLogger(),
            AdjustLoggingHtmlInAppMessageActionHandler(PingerAdjustLogger(), AnalyticsWrapper(analytics))
        )
        val message = InAppMessageHtml()
        val handler = UrlHandler()

        // With no handler added, the listener returns false for the URL action.
        assertFalse(listener.onOtherUrlAction(message, "https://example.com", Bundle()))
        listener.addHandler(handler)
        assertTrue(listener.onOtherUrlAction(message, "https://example.com", Bundle()))
        // The handler sees the custom event but declines it, so the listener returns false.
        assertFalse(listener.onCustomEventFired(message, "appboy://customEvent", Bundle()))
        // The close click reaches the handler and also produces the single analytics event checked
        // at the end.
        listener.onCloseClicked(message, "appboy://close", Bundle().apply { putString("adjustTrackToken", "abc") })
        listener.removeHandler(handler)
        // After removal the handler is no longer asked, which is why seen ends with three entries
        // and not four.
        assertFalse(listener.onOtherUrlAction(message, "https://example.com", Bundle()))

        assertEquals(
            listOf(HtmlActionType.ON_OTHER_URL_ACTION, HtmlActionType.ON_CUSTOM_EVENT_FIRED, HtmlActionType.ON_CLOSE_CLICKED),
            handler.seen
        )
        // Only the close produced an analytics event; the URL and custom-event actions logged
        // nothing.
        assertEquals(listOf("Custom_HTML_Close_Clicked"), events)
    }
}
