/*
 * Runs SubscriptionsRepo.fetchSubscriptions against a local ApiServer that holds one account. It
 * checks three outcomes: the ids returned, the string saved under "subscriptions", and the
 * messages RequestService hands to a listener for 2181. setUp points the network config at the
 * server, sets the session token, brings up startup and an activity, then registers the listener
 * that fills sent. fetch runs the repo and then drains the main looper before returning. One test
 * lets the server list a subscription; the other expires the session so the request is refused.
 */
package com.galvidex.textfree.call.subscriptions

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.startup.InitializationProvider
import apiserver.ApiServer
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.config.PingerNetworkUserInfo
import com.galvidex.common.messaging.RequestListener
import com.galvidex.common.messaging.RequestService
import com.galvidex.common.store.SettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import com.galvidex.pingerrestrequest.subscriptions.model.GetSubscriptionsResponse
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import subscriptions.SubscriptionsRepo
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class SubscriptionsFetchTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val scope = Toothpick.openScope(app)
    private lateinit var server: ApiServer
    private lateinit var token: String
    /**
     * The objects carried by each message that reaches the 2181 listener, in arrival order.
     */
    private val sent = mutableListOf<Any?>()

    @Before
    fun setUp() {
        server = ApiServer().start(0)
        System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url())
        token = server.addAccount("5550000001")
        scope.getInstance(PingerNetworkUserInfo::class.java).setSessionToken(token)
        // In the foreground, where the request layer lets requests go.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        Robolectric.buildActivity(Activity::class.java).setup()
        // Runs the tasks that startup and activity setup queued, before the listener starts
        // recording.
        shadowOf(Looper.getMainLooper()).idle()
        // Only messages arriving after registration are recorded, so sent reflects the fetches
        // alone.
        scope.getInstance(RequestService::class.java).addListener(2181, RequestListener { _, message -> sent.add(message.obj) })
    }

    @After
    fun tearDown() {
        server.stop()
        // Cleared so that the next test's setUp sets a fresh server URL.
        System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
    }

    private fun fetch(): List<String> {
        val ids = runBlocking { scope.getInstance(SubscriptionsRepo::class.java).fetchSubscriptions() }
        // Runs any main-looper work the fetch posted before the assertions read sent.
        shadowOf(Looper.getMainLooper()).idle()
        return ids
    }

    /**
     * The settings wrapper is looked up by SettingsName's class name. A null result means nothing
     * was saved.
     */
    private fun saved() = scope.getInstance(SharedPreferencesWrapper::class.java, SettingsName::class.java.name)
        .getString("subscriptions", null)

    @Test
    fun theServersSubscriptionsAreSavedAndHandedToTheListeners() {
        server.account(token).subscriptions.add("tf_subscription_monthly")

        assertEquals(listOf("tf_subscription_monthly"), fetch())
        // With one subscription, the saved string is just that id.
        assertEquals("tf_subscription_monthly", saved())
        assertEquals("tf_subscription_monthly", (sent.single() as GetSubscriptionsResponse).data.subscriptions.single().productId)
    }

    @Test
    fun aRefusedRequestGivesNoSubscriptionsAndSavesNothing() {
        // The server now refuses the token. The repo then returns an empty list, writes nothing
        // and sends no message.
        server.expireSession(token)

        assertEquals(emptyList<String>(), fetch())
        assertNull(saved())
        assertEquals(emptyList<Any?>(), sent)
    }
}
