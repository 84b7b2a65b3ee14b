/*
 * Opens SubscriptionsActivity against a local ApiServer and checks the status text in three cases:
 * a new account, an account with a listed subscription, and a refused session. setUp stores user
 * id "1" in the settings, sets the session token and calls startProvider. tearDown calls
 * forgetStartup before stopping the server. The page fills in asynchronously, so each test polls
 * it through waitUntil.
 */
package com.galvidex.textfree.call.subscriptions

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import apiserver.ApiServer
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.config.PingerNetworkUserInfo
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.forgetStartup
import com.galvidex.textfree.call.startProvider
import com.galvidex.textfree.call.activities.SubscriptionsActivity
import com.galvidex.textfree.call.billing.product.SubscriptionProduct
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import toothpick.Toothpick

/**
 * The subscriptions page of the support menu: the account's subscriptions as the server lists them, with no
 * store on this machine.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionsScreenTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: ApiServer
    private lateinit var token: String

    @Before
    fun setUp() {
        server = ApiServer().start(0)
        System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url())
        token = server.addAccount("5550000001")
        // Written before startProvider, so the started app already finds a user.
        app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE).edit()
            .putString(PingerApplication.KEY_USER_ID, "1").commit()
        Toothpick.openScope(app).getInstance(PingerNetworkUserInfo::class.java).setSessionToken(token)
        startProvider(app)
    }

    @After
    fun tearDown() {
        // Paired with startProvider in setUp.
        forgetStartup()
        server.stop()
        System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
    }

    private fun openScreen(): SubscriptionsActivity = Robolectric.buildActivity(SubscriptionsActivity::class.java).setup().get()

    private fun SubscriptionsActivity.status() = findViewById<TextView>(R.id.tv_subscription_status).text.toString()

    /**
     * Polls condition for up to 30 seconds, idling the main looper and sleeping 5 ms between
     * tries. The final assert reports what if the condition still fails; a condition met on the
     * third check returns after about 10 ms of sleep.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(what, condition())
    }

    @Test
    fun aNewAccountHasNoSubscriptionAndTheStoreCannotSellOne() {
        val screen = openScreen()

        // With no store, loading products fails with a toast while the server still reports no
        // subscription. The progress bar is gone once both have finished.
        waitUntil("the account's state is shown") { screen.status() == "No active subscription" }
        assertEquals("The store's products could not be loaded.", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.pb_progress).visibility)

        // Tapping subscribe without loaded products switches the page to the not-supported view
        // and hides all other content.
        screen.findViewById<View>(R.id.btn_subscribe).performClick()
        waitUntil("subscribing is not supported") {
            screen.findViewById<View>(R.id.tv_subscriptions_not_supported).visibility == View.VISIBLE
        }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_all_content).visibility)
    }

    @Test
    fun aSubscriptionTheServerListsIsShownActive() {
        // The status line is expected to be the product's sku followed by ": active".
        server.account(token).subscriptions.add(SubscriptionProduct.APP_SUBSCRIPTION_MONTHLY_V2.sku)

        val screen = openScreen()

        waitUntil("the subscription is shown") { screen.status() == "app_subscription_monthly_v2: active" }
    }

    @Test
    fun subscriptionsTheServerDoesNotAnswerAreUnavailable() {
        // A refused session gives the error text rather than "No active subscription".
        server.expireSession(token)

        val screen = openScreen()

        waitUntil("the page says so") { screen.status() == "Your subscriptions could not be loaded. Try again later." }
    }
}
