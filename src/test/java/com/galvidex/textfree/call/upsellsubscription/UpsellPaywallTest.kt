/*
 * Opens UpsellSubscriptionActivity with a stored user and startup running. It then calls the app's
 * BrazeInAppMessageListener and PingerCustomBrazeHtmlInAppMessageActionListener from the Toothpick
 * scope directly, with one InAppMessageHtml. A displayed message switches the paywall to its
 * message container. Both the message's close action and a failed purchase from the app's own
 * layout end with InboxActivity started with EXTRA_SKIP_UPSELL and the paywall finishing. A
 * subscribe link in the message is reported handled but starts nothing. With no message, the app's
 * own purchase layout appears once a second has passed.
 */
package com.galvidex.textfree.call.upsellsubscription

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.braze.models.inappmessage.InAppMessageHtml
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.braze.inapp.BrazeInAppMessageListener
import com.galvidex.common.braze.inapp.html.PingerCustomBrazeHtmlInAppMessageActionListener
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.forgetStartup
import com.galvidex.textfree.call.startProvider
import com.galvidex.textfree.call.activities.InboxActivity
import com.galvidex.textfree.call.upsellsubscription.view.UpsellSubscriptionActivity
import java.time.Duration
import navigation.MainNavigation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick

/**
 * The upsell paywall: Braze's purchase message, as the app's in-app listener hands it on, with its close and
 * subscribe buttons; the app's own paywall when no message comes.
 */
@RunWith(RobolectricTestRunner::class)
class UpsellPaywallTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val scope = Toothpick.openScope(app)
    /**
     * One message object serves all listener calls in a test, so the close and link actions refer
     * to the message that was displayed.
     */
    private val message = InAppMessageHtml()

    @After
    fun tearDown() = forgetStartup()

    @Before
    fun setUp() {
        app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE).edit()
            .putString(PingerApplication.KEY_USER_ID, "1").commit()
        startProvider(app)
    }

    /**
     * Idles after setup so that the screen's first posted work has run before any check.
     */
    private fun openPaywall(): UpsellSubscriptionActivity =
        Robolectric.buildActivity(UpsellSubscriptionActivity::class.java).setup().get().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun UpsellSubscriptionActivity.isShown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * The paywall has left when three things hold: the next started activity is InboxActivity, it
     * carries EXTRA_SKIP_UPSELL set to true, and the paywall is finishing.
     */
    private fun assertMainScreenOpenedSkippingTheUpsell(screen: UpsellSubscriptionActivity) {
        val main = shadowOf(app).nextStartedActivity
        assertEquals(InboxActivity::class.java.name, main.component?.className)
        assertTrue(main.getBooleanExtra(MainNavigation.EXTRA_SKIP_UPSELL, false))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aBrazePurchaseMessageOpensThePaywallWhoseCloseButtonLeavesForTheMainScreen() {
        val screen = openPaywall()
        assertFalse(screen.isShown(R.id.message_container))

        // Handing the message to the in-app listener is what brings it into the open paywall,
        // replacing the purchase layout.
        scope.getInstance(BrazeInAppMessageListener::class.java).beforeInAppMessageDisplayed(message)
        idle()
        assertTrue(screen.isShown(R.id.message_container))
        assertFalse(screen.isShown(R.id.purchase_layout))

        // The close action, with its appboy close link, sends the user on to the main screen.
        scope.getInstance(PingerCustomBrazeHtmlInAppMessageActionListener::class.java)
            .onCloseClicked(message, "appboy://close", Bundle())
        idle()
        assertMainScreenOpenedSkippingTheUpsell(screen)
    }

    @Test
    fun theMessagesSubscribeLinkIsTakenByThePaywallAndOnlyLogged() {
        val screen = openPaywall()
        scope.getInstance(BrazeInAppMessageListener::class.java).beforeInAppMessageDisplayed(message)
        idle()

        val handled = scope.getInstance(PingerCustomBrazeHtmlInAppMessageActionListener::class.java)
            .onOtherUrlAction(message, "textfree://www.galvidex.com?action=reserve_number_direct", Bundle())
        idle()

        assertTrue(handled)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun withoutAMessageTheAppsOwnPaywallShowsAndAPurchaseTheStoreCannotMakeClosesIt() {
        val screen = openPaywall()
        // Lets one second of main-looper time pass with no message, after which the app's own
        // layout is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(screen.isShown(R.id.purchase_layout))
        assertFalse(screen.isShown(R.id.message_container))
        assertEquals("Calls and texts with no ads, for $4.99 a month.",
            screen.findViewById<TextView>(R.id.upsell_description).text.toString())

        // No store can complete the purchase here, so the attempt ends with the paywall closing
        // toward the main screen. The loop waits up to 10 seconds for that.
        screen.findViewById<View>(R.id.upsell_purchase).performClick()

        val end = System.currentTimeMillis() + 10_000
        while (!screen.isFinishing && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(5)
        }
        assertMainScreenOpenedSkippingTheUpsell(screen)
    }
}
