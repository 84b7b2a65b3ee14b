/*
 * Drives the settings screens under Robolectric against an in-process ApiServer, so each test can
 * check both the app's local stores and what reached the server's account. Every test starts
 * logged in: logIn starts the server, points the network config at it through a system property,
 * and writes the user id, session token and number into the app's preferences. tearDown stops the
 * server and clears the property. The app's requests finish after the clicks that start them, so
 * tests poll with waitUntil, which keeps draining the main looper. Shared helpers walk through the
 * account closing steps and open auto reply screens through ManageItemsActivity, the way the
 * settings rows do.
 */
package com.galvidex.textfree.call.settings

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.SwitchPreferenceCompat
import apiserver.ApiServer
import com.galvidex.base.ui.dialog.PingerDialog
import com.galvidex.billing.PingerStoreInitializer
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.bean.FlavorProfile
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.store.Preferences
import com.galvidex.common.store.preferences.UserPreferences
import com.galvidex.common.store.preferences.persistent.PersistentNotificationsPreferences
import com.galvidex.pingerrestrequest.subscriptions.model.GetSubscriptionsResponse
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.CallSettings
import com.galvidex.textfree.call.activities.CloseAccountActivity
import com.galvidex.textfree.call.activities.CloseAccountSubscriptionReminderActivity
import com.galvidex.textfree.call.activities.CustomAutoReplyActivity
import com.galvidex.textfree.call.activities.ManageItemsActivity
import com.galvidex.textfree.call.activities.Options
import com.galvidex.textfree.call.getminutes.view.GetMinutesActivity
import com.galvidex.textfree.call.billing.SubscriptionsDao
import com.galvidex.textfree.call.fragments.CloseAccountReasonsFragment
import com.galvidex.textfree.call.net.PingerRequestProvider
import com.galvidex.textfree.call.support.call.CallSettingsActivity
import com.galvidex.textfree.call.support.call.CallSettingsFragment
import com.galvidex.textfree.call.ui.FormValidationEditText
import com.galvidex.textfree.call.ui.SettingsItemView
import com.galvidex.textfree.call.ui.SettingsItemViewWithEdit
import com.galvidex.textfree.call.ui.SettingsItemViewWithSwitch
import com.galvidex.textfree.call.util.PstnRedirectManager
import com.galvidex.textfree.call.util.helpers.OutOfOfficeHelper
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
import org.robolectric.android.controller.ActivityController
import toothpick.Toothpick

/**
 * The settings screen (Options with the settings fragment), as a logged-in user uses it: its rows show the account's
 * values, and what is changed there is kept on the device and sent to the server replacement. Then the call settings
 * and the account's closing: its details and reasons steps, whose close button has the server replacement close the
 * account before the app logs out to the welcome screen (with the store's subscription reminder when the account held
 * a subscription). And an auto reply's editing screen (CustomAutoReplyActivity with the flavour's CustomReplyFragment):
 * a reply to texts and one to calls are kept by the server replacement and on the device, where the rows read them.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    /**
     * The Application that Robolectric creates for each test, which also names the Toothpick scope
     * below.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Opened under the app, so the dependencies read and seeded here come from the app's own
     * scope.
     */
    private val scope = Toothpick.openScope(app)
    /**
     * A getter, so each use asks the scope again instead of holding an instance from construction
     * time.
     */
    private val profile get() = scope.getInstance(FlavorProfile::class.java)
    /**
     * Both are set in logIn, which runs before every test.
     */
    private lateinit var server: ApiServer
    private lateinit var account: ApiServer.Account

    @Before
    fun logIn() {
        // The store that the billing client asks, as androidx.startup installs it before the app starts.
        PingerStoreInitializer().create(app)
        // Port 0 lets the system pick a free port, and url() reports the address that was chosen.
        server = ApiServer().start(0)
        // The network config reads this property to find the server, so it must be set before any
        // screen sends a request. tearDown clears it so it does not carry into later tests in the
        // same JVM.
        System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url())
        // addAccount returns the new account's session token, and account(token) gives the
        // server-side record that the tests assert against.
        val token = server.addAccount("4155550100")
        account = server.account(token)
        // commit writes synchronously, so the login is stored before the first activity is built.
        app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE).edit()
            .putString(PingerApplication.KEY_USER_ID, account.userId)
            .putString(PingerRequestProvider.KEY_SESSION_TOKEN, token)
            .putString("account_ids", "4155550100")
            .commit()
        // The number row of the settings screen shows this value.
        scope.getInstance(UserPreferences::class.java).setPhoneNumber("4155550100")
    }

    @After
    fun tearDown() {
        // Stopping the server and clearing the property keeps each test's server to that test.
        server.stop()
        System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
    }

    /**
     * Polls for up to 10 seconds. Each pass idles the main looper so that callbacks posted there
     * run, then sleeps 5 ms to give background work time. The final assert checks the condition
     * once more, so a timeout fails with the message `what`.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(what, condition())
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its rows are laid
     * out when this returns.
     */
    private fun open(): ActivityController<Options> = Robolectric.buildActivity(Options::class.java).setup()

    /**
     * Throws if the id is missing or the view is not a SettingsItemView.
     */
    private fun ActivityController<Options>.row(id: Int): SettingsItemView = get().findViewById(id)

    /**
     * Marks the switch as pressed before clicking it, as a real touch would.
     */
    private fun SettingsItemViewWithSwitch.tap() {
        switchButton.isPressed = true
        switchButton.performClick()
    }

    @Test
    fun settingsShowTheAccountsValues() {
        // Seeded before open(), because the rows read their values when the screen is created.
        profile.signature = "Sent from my phone"
        // With redirect state 2 stored, the forward-to-voicemail switch shows as checked.
        Preferences.CallSyncPrefs.setPstnRedirectState(2)
        // 600 seconds / 60 = 10, which the minutes row shows as "10 minutes left".
        scope.getInstance(UserPreferences::class.java).setVoiceBalanceSeconds(600)

        val settings = open()

        assertEquals("Settings", settings.get().supportActionBar!!.title)
        assertEquals("Sent from my phone", (settings.row(R.id.signature) as SettingsItemViewWithEdit).signatureView.text.toString())
        assertTrue((settings.row(R.id.forward_calls_to_voicemail) as SettingsItemViewWithSwitch).switchButton.isChecked)
        // Nothing about notifications is stored, yet the switch shows checked, and both the auto
        // reply and the content preference rows read "Off".
        assertTrue((settings.row(R.id.text_and_call_notification) as SettingsItemViewWithSwitch).switchButton.isChecked)
        assertEquals("4155550100", settings.get().findViewById<TextView>(R.id.number_text).text.toString())
        assertEquals("Off", settings.row(R.id.auto_reply).secondaryTextView.text.toString())
        assertEquals("Off", settings.row(R.id.content_preferences).secondaryTextView.text.toString())
        val minutes = settings.get().findViewById<View>(R.id.get_minutes)
        assertEquals("10 minutes left", minutes.findViewById<TextView>(R.id.additional_text).text.toString())

        // The minutes row opens the get minutes screen.
        minutes.performClick()
        // nextStartedActivity removes and returns the intent of the newest startActivity call.
        assertEquals(GetMinutesActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun signatureIsSavedOnLeavingAndSentToTheServerAndAnEmptyOneClearsIt() {
        // Each call builds a fresh screen. The signature is saved only when the screen is left, so
        // pause and stop must run before the server is checked.
        fun leaveWithSignature(text: String) {
            val settings = open()
            (settings.row(R.id.signature) as SettingsItemViewWithEdit).signatureView.setText(text)
            settings.pause().stop()
        }

        // Surrounding spaces are trimmed: "  Cheers, Ann  " reaches both the server and the
        // profile as "Cheers, Ann".
        leaveWithSignature("  Cheers, Ann  ")

        waitUntil("the server has the signature") { account.settings["signature"] == "Cheers, Ann" }
        assertEquals("Cheers, Ann", profile.signature)

        // An empty field does not leave the old signature in place. It stores "" on both sides.
        leaveWithSignature("")

        waitUntil("the server has no signature") { account.settings["signature"] == "" }
        assertEquals("", profile.signature)
    }

    @Test
    fun turningNotificationsOffBlocksThemAndTurningThePreviewOffHidesMessageText() {
        val notifications = scope.getInstance(PersistentNotificationsPreferences::class.java)
        val settings = open()
        val preview = settings.row(R.id.enable_notification_privacy) as SettingsItemViewWithSwitch

        // Preview starts on, so one tap turns it off.
        preview.tap()
        assertFalse(notifications.isShowPreviewMessage())

        (settings.row(R.id.text_and_call_notification) as SettingsItemViewWithSwitch).tap()
        // Once notifications are blocked, the preview row is hidden.
        assertTrue(notifications.isNotificationsBlocked())
        assertEquals(View.GONE, preview.visibility)
    }

    @Test
    fun pickedRingtoneAndTextToneAreSavedAndSentToTheServer() {
        // Grants both the newer audio read permission and the older storage permission, so the
        // pickers open on whichever SDK the test runs against.
        shadowOf(app).grantPermissions(*android.Manifest.permission.READ_MEDIA_AUDIO.let { arrayOf(it, android.Manifest.permission.READ_EXTERNAL_STORAGE) })
        val settings = open()
        val tone = Uri.parse("content://media/internal/audio/media/7")

        settings.row(R.id.ring_tone).performClick()
        // The intent and request code are both needed so that receiveResult can route the picker's
        // answer back to this activity.
        val picker = shadowOf(settings.get()).nextStartedActivityForResult
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.action)
        shadowOf(settings.get()).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone))
        // The picked URI is stored as its string form, both on the server and in the profile.
        waitUntil("the server has the ringtone") { account.settings["ringtone"] == tone.toString() }
        assertEquals(tone.toString(), profile.ringtone)

        settings.row(R.id.text_tone).performClick()
        val textTonePicker = shadowOf(settings.get()).nextStartedActivityForResult
        // The text tone picker is started under request code 1023.
        assertEquals(1023, textTonePicker.requestCode)
        // An OK result that carries no picked URI is kept as "silent_tone", and the row then reads
        // "Silent".
        shadowOf(settings.get()).receiveResult(textTonePicker.intent, Activity.RESULT_OK, Intent())
        waitUntil("the server has the silent text tone") { account.settings["textTone"] == "silent_tone" }
        assertEquals("silent_tone", profile.textTone)
        waitUntil("the row names the silent tone") { settings.row(R.id.text_tone).secondaryTextView.text == "Silent" }
    }

    @Test
    fun forwardingCallsToVoicemailIsKeptAndSentAndOffersAutoReplyToCalls() {
        val settings = open()

        (settings.row(R.id.forward_calls_to_voicemail) as SettingsItemViewWithSwitch).tap()
        // Runs the work posted by the switch, including showing the confirmation dialog.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(PstnRedirectManager().isRedirectEnabled(PstnRedirectManager.RedirectType.FORWARD_CALLS_TO_VOICEMAIL))
        waitUntil("the server forwards calls") { account.settings["pstnRedirect.FORWARD_CALLS_TO_VOICEMAIL"] == true }
        // The switch turns forwarding on locally and on the server right away, before the dialog
        // it shows is answered.
        val dialog = settings.get().supportFragmentManager.findFragmentByTag("forward_calls_to_voicemail_dialog") as PingerDialog
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming turns on auto reply to calls and opens ManageItemsActivity in mode 1, the
        // mode that openAutoReply uses for replies to calls.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(profile.isAutoReplyToCallsEnabled)
        val manage = shadowOf(settings.get()).nextStartedActivity
        assertEquals(ManageItemsActivity::class.java.name, manage.component!!.className)
        assertEquals(1, manage.getIntExtra("extra_mode", -1))
        waitUntil("the server has auto reply to calls on") { account.settings["autoReplyToCallsEnabled"] == true }
    }

    @Test
    fun callSettingsKeepWhetherCallQualityIsAlwaysShownAndItsTwoSwitchesExcludeEachOther() {
        // The older CallSettings screen: tapping the whole row toggles its checkbox and the stored
        // preference together.
        val callSettings = Robolectric.buildActivity(CallSettings::class.java).setup().get()

        callSettings.findViewById<View>(R.id.layout_always_show_call_quality).performClick()

        assertTrue(callSettings.findViewById<CheckBox>(R.id.checkbox_always_show_call_quality).isChecked)
        assertTrue(Preferences.CallSyncPrefs.isAlwaysShowCallQuality())

        val screen = Robolectric.buildActivity(CallSettingsActivity::class.java).setup().get()
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.call_settings_fragment) as CallSettingsFragment
        val always = fragment.findPreference<SwitchPreferenceCompat>("always_show_call_quality")!!
        val never = fragment.findPreference<SwitchPreferenceCompat>("never_show_call_quality")!!
        // Turning on "always" and then "never" leaves only "never" on, because the two switches
        // exclude each other.
        always.performClick()
        never.performClick()

        assertTrue(never.isChecked)
        assertFalse(always.isChecked)
        assertEquals("Call Settings", screen.supportActionBar!!.title)
    }

    /** Goes through the details step to the reasons step, ticks the first reason and taps the close button. */
    private fun closeAccount(): CloseAccountActivity {
        val screen = Robolectric.buildActivity(CloseAccountActivity::class.java).setup().get()
        // The continue button moves from the details step to the reasons step. Idling lets that
        // step's views attach.
        screen.findViewById<View>(R.id.continue_to_close_account_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val reasons = screen.findViewById<LinearLayout>(R.id.reasons_container)
        // A different reason count breaks the index taken next.
        assertEquals("five reasons and the closing separator", 6, reasons.childCount)
        reasons.getChildAt(0).performClick()
        assertTrue(reasons.getChildAt(0).findViewById<CheckBox>(R.id.cb_reasons_for_leaving).isChecked)
        // Only sends the close request. Callers wait for its outcome.
        screen.findViewById<View>(R.id.close_account_button).performClick()
        return screen
    }

    /** The activities started, in the order they were started. */
    private fun startedActivities() = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()

    @Test
    fun closingTheAccountClosesItOnTheServerAndLogsOutToTheWelcomeScreen() {
        val screen = closeAccount()

        // The app logs out only after the server has closed the account.
        waitUntil("the server closes it") { account.closed }
        waitUntil("the app logs out") { screen.isFinishing }
        assertFalse(PingerApplication.getInstance().isLoggedIn)
        val started = startedActivities()
        // Without a subscription, the welcome screen is the only screen started.
        assertEquals(listOf(TFWelcomeActivity::class.java.name), started.map { it.component!!.className })
        // FLAG_ACTIVITY_CLEAR_TASK clears the existing task, so going back cannot return to the
        // logged-in screens.
        assertTrue(started.single().flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun anAccountWithASubscriptionIsRemindedThatTheStoreKeepsBillingIt() {
        // A saved subscription makes the closing also start the reminder, after the welcome
        // screen.
        Toothpick.openScope(app).getInstance(SubscriptionsDao::class.java)
            .saveSubscriptions(listOf(GetSubscriptionsResponse.Subscription("app_subscription_monthly_v2")))

        val screen = closeAccount()

        // startedActivities consumes the recorded intents, so it is read only once, after logout.
        waitUntil("the app logs out") { screen.isFinishing }
        val started = startedActivities().map { it.component!!.className }
        assertEquals(listOf(TFWelcomeActivity::class.java.name, CloseAccountSubscriptionReminderActivity::class.java.name), started)
        // Robolectric does not launch started intents itself, so the reminder is built directly.
        val reminder = Robolectric.buildActivity(CloseAccountSubscriptionReminderActivity::class.java).setup().get()
        reminder.findViewById<View>(R.id.keep_subscription_button).performClick()
        assertTrue(reminder.isFinishing)
    }

    @Test
    fun aRefusedClosingShowsTheNetworkErrorAndKeepsTheUserLoggedIn() {
        // Expires the stored token on the server, so the server refuses the close request.
        server.expireSession(app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE)
            .getString(PingerRequestProvider.KEY_SESSION_TOKEN, null))

        val screen = closeAccount()

        val fragment = screen.supportFragmentManager.findFragmentById(R.id.close_account_fragment) as CloseAccountReasonsFragment
        // The error dialog is the PingerDialog added without a tag.
        waitUntil("the error is shown") {
            fragment.parentFragmentManager.fragments.any { it is PingerDialog && it.tag == null }
        }
        // The spinner is removed once the refusal arrives, and the user stays on the closing
        // screen.
        assertNull(fragment.parentFragmentManager.findFragmentByTag("spinner"))
        assertFalse(account.closed)
        assertTrue(PingerApplication.getInstance().isLoggedIn)
        assertFalse(screen.isFinishing)
    }

    /** The settings rows' way: ManageItemsActivity in an auto reply mode opens that reply's screen. */
    private fun openAutoReply(toTexts: Boolean): CustomAutoReplyActivity {
        // Mode 0 opens the reply to texts and mode 1 the reply to calls. The host starts
        // CustomAutoReplyActivity on its own, and that intent builds the screen.
        val host = Robolectric.buildActivity(
            ManageItemsActivity::class.java,
            Intent(app, ManageItemsActivity::class.java).putExtra("extra_mode", if (toTexts) 0 else 1)
        ).setup().get()
        // Idling runs the work posted during setup, such as filling in an existing reply, before
        // callers read the screen.
        return Robolectric.buildActivity(CustomAutoReplyActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * The text sits in the EditText inside the validation wrapper.
     */
    private fun CustomAutoReplyActivity.replyField(): EditText =
        findViewById<FormValidationEditText>(R.id.automated_text_reply).editText

    private fun saveAutoReply(toTexts: Boolean, text: String) {
        val screen = openAutoReply(toTexts)
        // With no reply stored yet, the screen is titled "New auto reply".
        assertEquals("New auto reply", screen.supportActionBar!!.title)
        screen.replyField().setText(text)
        shadowOf(screen).clickMenuItem(R.id.save)
        // The screen finishes only after the server accepted the reply, with RESULT_OK.
        waitUntil("the screen closes once the server took the reply") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    /**
     * The server keeps each reply as a map with "text" and "label" entries, or null once it is
     * deleted.
     */
    private fun serverAutoReply(key: String) = account.settings[key] as Map<*, *>?

    @Test
    fun autoRepliesToTextsAndToCallsAreKeptByTheServerAndTheDevice() {
        // Each save uses its own screen, so the second save must not overwrite the first.
        saveAutoReply(true, "Busy, I'll text you back")
        saveAutoReply(false, "In a meeting")

        assertEquals("Busy, I'll text you back", serverAutoReply("autoReplyToTexts")!!["text"])
        // The label is supplied by the app, not typed by the user.
        assertEquals("Auto reply to texts", serverAutoReply("autoReplyToTexts")!!["label"])
        assertEquals("In a meeting", serverAutoReply("autoReplyToCalls")!!["text"])
        // The device copies are read back through OutOfOfficeHelper.
        val outOfOfficeHelper = scope.getInstance(OutOfOfficeHelper::class.java)
        assertEquals("Busy, I'll text you back", outOfOfficeHelper.getAutoReplyItem()!!.text)
        assertEquals("In a meeting", outOfOfficeHelper.getAutoReplyToCallsItem()!!.text)
    }

    @Test
    fun aSavedAutoReplyToTextsShowsInTheSettingsRowUntilItIsDeleted() {
        // The settings screen is left stopped, so restarting it makes the row read the saved reply
        // again.
        val settings = open().pause().stop()
        saveAutoReply(true, "Driving now, I'll text you back")
        settings.restart().start().resume()
        assertEquals("Driving now, I'll text you back", settings.row(R.id.auto_reply).secondaryTextView.text.toString())

        val screen = openAutoReply(true)
        screen.findViewById<Button>(R.id.delete_reply_button).performClick()
        waitUntil("the screen closes once the server dropped the reply") { screen.isFinishing }
        // The screen is cycled again so the row picks up the deletion.
        settings.pause().stop().restart().start().resume()
        assertEquals("Off", settings.row(R.id.auto_reply).secondaryTextView.text.toString())
    }

    @Test
    fun aSavedAutoReplyOpensForEditingAndIsDeleted() {
        saveAutoReply(false, "In a meeting")

        val screen = openAutoReply(false)
        // An existing reply opens titled "Edit auto reply", with its text filled in and the delete
        // button shown.
        assertEquals("Edit auto reply", screen.supportActionBar!!.title)
        assertEquals("In a meeting", screen.replyField().text.toString())
        val delete = screen.findViewById<Button>(R.id.delete_reply_button)
        assertEquals(View.VISIBLE, delete.visibility)
        delete.performClick()

        waitUntil("the screen closes once the server dropped the reply") { screen.isFinishing }
        // Deleting keeps the key on the server but sets its value to null, and clears the device
        // copy.
        assertTrue(account.settings.containsKey("autoReplyToCalls"))
        assertNull(serverAutoReply("autoReplyToCalls"))
        assertNull(scope.getInstance(OutOfOfficeHelper::class.java).getAutoReplyToCallsItem())
    }
}
