package com.galvidex.textfree.call.settings

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import apiserver.ApiServer
import com.galvidex.base.ui.dialog.PingerDialog
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.pingerrestrequest.subscriptions.model.GetSubscriptionsResponse
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.CloseAccountActivity
import com.galvidex.textfree.call.activities.CloseAccountSubscriptionReminderActivity
import com.galvidex.textfree.call.billing.SubscriptionsDao
import com.galvidex.textfree.call.fragments.CloseAccountReasonsFragment
import com.galvidex.textfree.call.net.PingerRequestProvider
import com.galvidex.textfree.call.welcome.view.TFWelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick

/**
 * Closing the account: the details step, then the reasons step, whose close button has the server replacement close
 * the account; the app then logs out to the welcome screen (with the store's subscription reminder when the account
 * held a subscription).
 */
@RunWith(RobolectricTestRunner::class)
class CloseAccountTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: ApiServer
    private lateinit var account: ApiServer.Account

    @Before
    fun logIn() {
        server = ApiServer().start(0)
        System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url())
        val token = server.addAccount("4155550100")
        account = server.account(token)
        app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE).edit()
            .putString(PingerApplication.KEY_USER_ID, account.userId)
            .putString(PingerRequestProvider.KEY_SESSION_TOKEN, token)
            .commit()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
    }

    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(what, condition())
    }

    /** Goes through the details step to the reasons step, ticks the first reason and taps the close button. */
    private fun closeAccount(): CloseAccountActivity {
        val screen = Robolectric.buildActivity(CloseAccountActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.continue_to_close_account_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val reasons = screen.findViewById<LinearLayout>(R.id.reasons_container)
        assertEquals("five reasons and the closing separator", 6, reasons.childCount)
        reasons.getChildAt(0).performClick()
        assertTrue(reasons.getChildAt(0).findViewById<CheckBox>(R.id.cb_reasons_for_leaving).isChecked)
        screen.findViewById<View>(R.id.close_account_button).performClick()
        return screen
    }

    /** The activities started, in the order they were started. */
    private fun startedActivities() = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()

    @Test
    fun closingTheAccountClosesItOnTheServerAndLogsOutToTheWelcomeScreen() {
        val screen = closeAccount()

        waitUntil("the server closes it") { account.closed }
        waitUntil("the app logs out") { screen.isFinishing }
        assertFalse(PingerApplication.getInstance().isLoggedIn)
        val started = startedActivities()
        assertEquals(listOf(TFWelcomeActivity::class.java.name), started.map { it.component!!.className })
        assertTrue(started.single().flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun anAccountWithASubscriptionIsRemindedThatTheStoreKeepsBillingIt() {
        Toothpick.openScope(app).getInstance(SubscriptionsDao::class.java)
            .saveSubscriptions(listOf(GetSubscriptionsResponse.Subscription("app_subscription_monthly_v2")))

        val screen = closeAccount()

        waitUntil("the app logs out") { screen.isFinishing }
        val started = startedActivities().map { it.component!!.className }
        assertEquals(listOf(TFWelcomeActivity::class.java.name, CloseAccountSubscriptionReminderActivity::class.java.name), started)
        val reminder = Robolectric.buildActivity(CloseAccountSubscriptionReminderActivity::class.java).setup().get()
        reminder.findViewById<View>(R.id.keep_subscription_button).performClick()
        assertTrue(reminder.isFinishing)
    }

    @Test
    fun aRefusedClosingShowsTheNetworkErrorAndKeepsTheUserLoggedIn() {
        server.expireSession(app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE)
            .getString(PingerRequestProvider.KEY_SESSION_TOKEN, null))

        val screen = closeAccount()

        val fragment = screen.supportFragmentManager.findFragmentById(R.id.close_account_fragment) as CloseAccountReasonsFragment
        waitUntil("the error is shown") {
            fragment.parentFragmentManager.fragments.any { it is PingerDialog && it.tag == null }
        }
        assertNull(fragment.parentFragmentManager.findFragmentByTag("spinner"))
        assertFalse(account.closed)
        assertTrue(PingerApplication.getInstance().isLoggedIn)
        assertFalse(screen.isFinishing)
    }
}
