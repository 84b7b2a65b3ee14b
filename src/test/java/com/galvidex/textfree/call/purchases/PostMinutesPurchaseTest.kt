/*
 * Runs PostMinutesPurchase against ApiServer with a registered account's session token, after
 * startProvider has run and a resumed plain Activity is set up. post invokes the use case inside
 * runBlocking on a worker thread, then waits until that thread ends while pumping the main looper;
 * waitUntil is the shared polling loop. The tests then check the toast text, the purchase state
 * stored in PurchasesDao, and the server's or the repository's voice balance.
 */
package com.galvidex.textfree.call.purchases

import android.app.Activity
import android.app.Application
import android.os.Looper
import apiserver.ApiServer
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.config.PingerNetworkUserInfo
import com.galvidex.textfree.call.forgetStartup
import com.galvidex.textfree.call.startProvider
import com.galvidex.textfree.call.billing.product.BillingProduct
import com.galvidex.textfree.call.purchases.data.repository.PurchasesDao
import com.galvidex.textfree.call.purchases.domain.usecases.PostMinutesPurchase
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import purchasemodel.Purchase
import toothpick.Toothpick
import voicebalance.VoiceBalanceRepository

/**
 * A minutes purchase posted to the server replacement, which credits only the purchase tokens it knows.
 */
@RunWith(RobolectricTestRunner::class)
class PostMinutesPurchaseTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val scope = Toothpick.openScope(app)
    private lateinit var server: ApiServer
    private lateinit var token: String

    @Before
    fun setUp() {
        server = ApiServer().start(0)
        System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url())
        token = server.addAccount("5550000001")
        scope.getInstance(PingerNetworkUserInfo::class.java).setSessionToken(token)
        startProvider(app)
        Robolectric.buildActivity(Activity::class.java).setup()
    }

    @After
    fun tearDown() {
        forgetStartup()
        server.stop()
        System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
    }

    /** Off the main thread, whose looper shows the toasts meanwhile. */
    private fun post(purchase: Purchase) {
        // The use case is invoked as a function, and runBlocking keeps the worker alive until it
        // completes.
        val posting = thread { runBlocking { scope.getInstance(PostMinutesPurchase::class.java)(purchase) } }
        waitUntil("the purchase is posted") { !posting.isAlive }
    }

    private fun waitUntil(what: String, condition: () -> Boolean) {
        // Polls for up to ten seconds, idling the main looper every 5 ms. The condition is checked
        // once more afterwards, so a timeout fails with the given description, while success right
        // at the deadline still passes.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(what, condition())
    }

    @Test
    fun aPurchaseWithAnUnknownTokenIsRefusedAndTheAppSaysSo() {
        post(Purchase("unknown-token", BillingProduct.MINUTES_100.sku))

        assertEquals("Your minutes purchase could not be credited.", ShadowToast.getTextOfLatestToast())
        // A refused purchase leaves no stored state, and the server balance stays 0.
        assertNull(scope.getInstance(PurchasesDao::class.java).getPurchaseState("unknown-token"))
        assertEquals(0, server.account(token).voiceBalanceSeconds)
    }

    @Test
    fun aPurchaseTheServerKnowsIsCreditedAndTheBalanceFetched() {
        // The token credits 100 minutes, so the balance read later is 100 × 60 = 6000 seconds.
        server.account(token).purchaseTokens["known-token"] = 100

        post(Purchase("known-token", BillingProduct.MINUTES_100.sku))

        assertEquals("100 Textfree minutes were added to your balance.", ShadowToast.getTextOfLatestToast())
        // A credited purchase is expected to be stored with state 4.
        assertEquals(4, scope.getInstance(PurchasesDao::class.java).getPurchaseState("known-token"))
        // The balance arrives after the post returns, so it needs its own wait.
        waitUntil("the balance is fetched") {
            scope.getInstance(VoiceBalanceRepository::class.java).getVoiceBalance().seconds == 6000
        }
    }
}
