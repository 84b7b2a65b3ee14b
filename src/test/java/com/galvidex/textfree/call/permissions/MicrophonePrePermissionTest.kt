/*
 * Each test starts ApiServer on a free port, points the app at it through a system property,
 * registers an account, and stores its session token and user id "1" before startProvider runs.
 * tearDown forgets the startup, stops the server and clears the property. allowTheMicrophone
 * clicks Okay, checks that exactly RECORD_AUDIO was requested and answers with a grant, after
 * which the tests read which activities were started. The subscription case adds
 * SubscriptionProduct.RESERVE_NUMBER's SKU to the server account before the screen opens.
 */
package com.galvidex.textfree.call.permissions

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.TextView
import apiserver.ApiServer
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.config.PingerNetworkUserInfo
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.forgetStartup
import com.galvidex.textfree.call.startProvider
import com.galvidex.textfree.call.activities.MicrophonePrePermissionActivity
import com.galvidex.textfree.call.billing.product.SubscriptionProduct
import com.galvidex.textfree.call.upsellsubscription.view.UpsellSubscriptionActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import subscriptions.SubscriptionsRepo
import toothpick.Toothpick

/**
 * The microphone pre-permission screen: Android is asked, then the upsell opens unless the account holds a
 * subscription.
 */
@RunWith(RobolectricTestRunner::class)
class MicrophonePrePermissionTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val scope = Toothpick.openScope(app)
    private lateinit var server: ApiServer
    private lateinit var token: String

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, so the property takes server.url() rather than
        // a fixed address.
        server = ApiServer().start(0)
        System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url())
        // The returned token is both the session token and the key for later server.account(token)
        // lookups.
        token = server.addAccount("5550000001")
        app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE).edit()
            .putString(PingerApplication.KEY_USER_ID, "1").commit()
        scope.getInstance(PingerNetworkUserInfo::class.java).setSessionToken(token)
        startProvider(app)
    }

    @After
    fun tearDown() {
        forgetStartup()
        server.stop()
        System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
    }

    private fun openScreen(): MicrophonePrePermissionActivity =
        Robolectric.buildActivity(MicrophonePrePermissionActivity::class.java).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }

    private fun MicrophonePrePermissionActivity.allowTheMicrophone() {
        val screen = this
        assertEquals("Access to your microphone", screen.findViewById<TextView>(R.id.first_permission).text.toString())
        screen.findViewById<TextView>(R.id.okay_btn).performClick()
        // The recorded request carries the request code the activity chose. Passing it back
        // unchanged lets the activity match the result to its own request.
        val request = shadowOf(screen).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * generateSequence stops at the first null, so this drains every started intent queued so far,
     * and a second call would see only later ones. Intents without a component map to null.
     */
    private fun startedScreens() = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()

    @Test
    fun withoutASubscriptionTheUpsellOpens() {
        val screen = openScreen()
        screen.allowTheMicrophone()

        assertTrue(UpsellSubscriptionActivity::class.java.name in startedScreens())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aSubscriptionTheServerListsSkipsTheUpsell() {
        server.account(token).subscriptions.add(SubscriptionProduct.RESERVE_NUMBER.sku)
        val screen = openScreen()
        // Confirms that the repository reads the server's list, here exactly the one SKU, before
        // the grant. The upsell is then expected to be skipped.
        assertEquals(listOf(SubscriptionProduct.RESERVE_NUMBER.sku), runBlocking { scope.getInstance(SubscriptionsRepo::class.java).fetchSubscriptions() })

        screen.allowTheMicrophone()

        assertFalse(UpsellSubscriptionActivity::class.java.name in startedScreens())
        // The screen finishes whether or not the upsell opened.
        assertTrue(screen.isFinishing)
    }
}
