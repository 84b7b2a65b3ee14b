package com.galvidex.textfree.call.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.widget.TextView
import androidx.startup.InitializationProvider
import apiserver.ApiServer
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.config.PingerNetworkUserInfo
import com.galvidex.common.store.preferences.AutoLoginSessionPreferences
import com.galvidex.common.store.preferences.UserPreferences
import com.galvidex.textfree.call.activities.InboxActivity
import com.galvidex.textfree.call.activities.TFSplash
import com.galvidex.textfree.call.changenumber.view.ChangePingerNumberActivity
import com.galvidex.textfree.call.subscriptions.view.AppSubscriptionActivity
import com.galvidex.textfree.call.welcome.view.TFWelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Stores user id "u1". Without it, links lead only to TFWelcomeActivity, as the last plain
     * test shows.
     */
    private fun logIn() {
        app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE)
            .edit().putString(PingerApplication.KEY_USER_ID, "u1").commit()
    }

    /** Gives the link to the app as the system does, and returns what the splash starts after the main screen. */
    private fun openLink(action: String, mainScreen: Class<*> = InboxActivity::class.java): Intent? {
        // The keyword goes in the query's action. Extra parameters can follow after "&", as in the
        // token test.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("textfree://www.galvidex.com?action=$action"))
        // Fails early if the manifest would not route this link to TFSplash.
        assertEquals(TFSplash::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        Robolectric.buildActivity(TFSplash::class.java, link).setup()
        // nextStartedActivity removes recorded starts newest first until it returns null.
        // Reversing gives start order, so index 0 is the main screen and index 1 is the link's
        // target, or null if there is none.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
        assertEquals(mainScreen.name, started.first().component!!.className)
        return started.getOrNull(1)
    }

    @Test
    fun numberManagementLinkOpensTheNumberManagementScreenWithTheUsersNumber() {
        logIn()
        // The number stored here is what the number management screen shows.
        Toothpick.openScope(app).getInstance(UserPreferences::class.java).setPhoneNumber("4155550100")

        val screen = openLink("open_number_management")!!

        assertEquals(ChangePingerNumberActivity::class.java.name, screen.component!!.className)
        val activity = Robolectric.buildActivity(ChangePingerNumberActivity::class.java, screen).setup().get()
        // The screen's only content view is a TextView holding the number.
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals("4155550100", content.text.toString())
    }

    @Test
    fun subscriptionLinksOpenTheSubscriptionScreenOfTheirProduct() {
        logIn()

        // reserve_number maps to the Monthly product and no_ads to NoAds.
        val reserve = openLink("reserve_number")!!
        val noAds = openLink("no_ads")!!

        assertEquals(AppSubscriptionActivity::class.java.name, reserve.component!!.className)
        assertEquals("Monthly", reserve.getStringExtra(AppSubscriptionActivity.EXTRA_PRODUCT))
        assertEquals("NoAds", noAds.getStringExtra(AppSubscriptionActivity.EXTRA_PRODUCT))
        val activity = Robolectric.buildActivity(AppSubscriptionActivity::class.java, reserve).setup().get()
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals("Monthly", content.text.toString())
    }

    @Test
    fun directPurchaseLinkStartsThePurchaseOfItsProductFromTheLink() {
        logIn()

        // The yearly direct keyword names Yearly and marks the intent as coming from a deep link.
        val purchase = openLink("textfree_plus_yearly_direct")!!

        assertEquals(AppSubscriptionActivity::class.java.name, purchase.component!!.className)
        assertEquals("Yearly", purchase.getStringExtra(AppSubscriptionActivity.EXTRA_PRODUCT))
        assertTrue(purchase.getBooleanExtra(AppSubscriptionActivity.EXTRA_FROM_DEEP_LINK, false))
    }

    @Test
    fun linksWaitForALoginAndUnknownOrScreenlessKeywordsOpenNothing() {
        // Before logIn, the main screen is TFWelcomeActivity and nothing else starts.
        assertNull(openLink("reserve_number", TFWelcomeActivity::class.java))

        logIn()
        // voicemail_transcription and unknown keywords start only the main screen.
        assertNull(openLink("voicemail_transcription"))
        assertNull(openLink("no_such_action"))
    }

    /** Logged in against a server replacement, with the other app (com.galvidex.textfree) installed. */
    private fun withServerAndOtherApp(test: (ApiServer, String) -> Unit) {
        val server = ApiServer().start(0)
        try {
            System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url())
            val token = server.addAccount("5550000001")
            Toothpick.openScope(app).getInstance(PingerNetworkUserInfo::class.java).setSessionToken(token)
            // In the app's foreground (the links come from its in-app messages), where requests may run.
            Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
            Robolectric.buildActivity(android.app.Activity::class.java).setup()
            // Registers a launcher activity for com.galvidex.textfree, so the launch toward the
            // other app has a target to resolve to.
            val launcher = ComponentName("com.galvidex.textfree", "com.galvidex.textfree.Main")
            shadowOf(app.packageManager).addActivityIfNotPresent(launcher)
            shadowOf(app.packageManager).addIntentFilterForActivity(
                launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
            logIn()
            test(server, token)
        } finally {
            // Runs even when the test body fails, so the server never outlives the test and the
            // URL is always cleared.
            server.stop()
            System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
        }
    }

    private fun saved(key: String) =
        app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE).getString(key, null)

    @Test
    fun requestTokenLinkSavesATokenFromTheServerAndOpensTheOtherApp() = withServerAndOtherApp { server, session ->
        val launched = openLink("textfree_request_token&app=110&referrer=inbox")!!

        assertEquals("com.galvidex.textfree", launched.component!!.packageName)
        assertTrue(launched.getBooleanExtra("started_for_upsell", false))
        assertEquals("inbox", launched.getStringExtra("referrer"))
        val token = saved(AutoLoginSessionPreferences.KEY_TEMP_LOGIN_TOKEN)
        // The saved token must be one the server issued for this session, mapped to app 110.
        assertEquals("110", server.account(session).tempLoginTokens[token])
        assertEquals("110", saved(AutoLoginSessionPreferences.KEY_TARGET_APP_ID))
    }

    @Test
    fun aRefusedTokenIsNotSavedButTheOtherAppStillOpens() = withServerAndOtherApp { server, session ->
        server.expireSession(session)

        // This link carries no app parameter, yet 110 is still saved as the target app, and the
        // other app opens although the token request is refused.
        val launched = openLink("textfree_request_token", mainScreen = InboxActivity::class.java)!!

        assertEquals("com.galvidex.textfree", launched.component!!.packageName)
        assertNull(saved(AutoLoginSessionPreferences.KEY_TEMP_LOGIN_TOKEN))
        assertEquals("110", saved(AutoLoginSessionPreferences.KEY_TARGET_APP_ID))
        // The refused session logged the user out.
        assertFalse(PingerApplication.getInstance().isLoggedIn())
    }
}
