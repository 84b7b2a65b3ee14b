/*
 * Runs the minutes-purchase screen under Robolectric with no store and no video ads available.
 * Before each test, setUp stores a user id and starts the app's provider, and forgetStartup runs
 * after each test. The open helper builds the screen from an intent, and the intent's extras
 * choose the path under test: a product SKU plus a start flag drive a purchase that ends in an
 * error dialog, and a partner-offers flag hands off to another activity. The last test checks the
 * older GetMinutes activity's title and menu.
 */
package com.galvidex.textfree.call.getminutes

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.galvidex.common.app.PingerApplication
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.GetMinutes
import com.galvidex.textfree.call.activities.HelpActivity
import com.galvidex.textfree.call.activities.Options
import com.galvidex.textfree.call.forgetStartup
import com.galvidex.textfree.call.startProvider
import com.galvidex.textfree.call.billing.product.BillingProduct
import com.galvidex.textfree.call.getminutes.view.GetMinutesActivity
import com.galvidex.textfree.call.supportmenu.SupportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The get minutes screen on this machine: no store, no Play services, no video ads.
 */
@RunWith(RobolectricTestRunner::class)
class GetMinutesTest {

    /**
     * The test application is shared by setUp, every intent and every launched-activity check
     * below.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = forgetStartup()

    @Before
    fun setUp() {
        // commit() writes synchronously, so the user id is stored before startProvider and before
        // any screen reads it.
        app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE).edit()
            .putString(PingerApplication.KEY_USER_ID, "1").commit()
        startProvider(app)
    }

    /**
     * setup() drives the activity through create, start and resume, and idling the main looper
     * then runs anything those steps posted. The default intent carries no extras, which gives the
     * plain balance screen.
     */
    private fun open(intent: Intent = Intent(app, GetMinutesActivity::class.java)): GetMinutesActivity =
        Robolectric.buildActivity(GetMinutesActivity::class.java, intent).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Polls for up to 10 s of real time. Each round idles the main looper so results posted from
     * other threads get delivered, then sleeps 5 ms. The final assertTrue checks once more and
     * fails with the given message if the condition never held.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(what, condition())
    }

    @Test
    fun theScreenShowsTheBalanceAndNoPackOrVideoWithoutTheStoreAndAds() {
        val screen = open()

        assertEquals("0 minutes remaining", screen.findViewById<TextView>(R.id.minutes_left_text).text.toString())
        // With no store there are no packs to list, so the container must stay empty rather than
        // hold placeholder rows.
        assertEquals(0, screen.findViewById<LinearLayout>(R.id.minutes_container).childCount)
        assertEquals("No videos available", (screen.findViewById<LinearLayout>(R.id.watch_video).getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun buyingAPackTheStoreCannotSellShowsTheStoreErrorWhoseButtonOpensTheSettings() {
        // These extras make the screen start buying MINUTES_100 as soon as it opens, which is what
        // leads to the store's error.
        val screen = open(Intent(app, GetMinutesActivity::class.java)
            .putExtra("product_sku", BillingProduct.MINUTES_100.sku)
            .putExtra("extra_should_start_subscription", true))

        lateinit var dialog: AlertDialog
        // The dialog is found by its fragment tag. The lambda returns true only once that fragment
        // holds an AlertDialog, and it saves the dialog into the lateinit for the checks that
        // follow.
        waitUntil("the store's error is shown") {
            val shown = screen.supportFragmentManager.findFragmentByTag("purchase_failed_dialog") as DialogFragment?
            (shown?.dialog as? AlertDialog)?.also { dialog = it } != null
        }
        assertEquals("The store is not available (code 3).", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        // The looper is idled after the click so the launch the button posts is recorded before
        // nextStartedActivity is read.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun thePartnerOffersFlagOpensTheOffersAndNotTheRewardVideo() {
        // open() idles the looper, so the redirect has already happened when the first started
        // activity is read.
        open(Intent(app, GetMinutesActivity::class.java).putExtra("open_partner_offers", true))
        assertEquals(SupportActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun theOlderScreenShowsItsTitleAndItsMenuOpensSettingsAndHelp() {
        // The older activity needs no intent extras.
        val screen = Robolectric.buildActivity(GetMinutes::class.java).setup().get()
        assertEquals("Get minutes", screen.supportActionBar!!.title)

        // nextStartedActivity removes the launch it returns, so the check after the second click
        // sees only the help launch.
        shadowOf(screen).clickMenuItem(R.id.settings)
        assertEquals(Options::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        shadowOf(screen).clickMenuItem(R.id.help)
        assertEquals(HelpActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
