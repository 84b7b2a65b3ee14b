/*
 * Drives the voicemail greetings list under Robolectric against an in-process ApiServer, logged in
 * the same way as the settings tests. The server's account starts with the built-in greeting in
 * use and a custom one. The list's rows are read from its adapter, with a star on the greeting in
 * use. Recording goes through CustomGreetingActivity, started for a result. Its upload is checked
 * on the server, and the result is fed back so the list reloads. Picking a row changes which
 * greeting is in use, on the server as well as in the list.
 */
package com.galvidex.textfree.call.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import apiserver.ApiServer
import com.galvidex.billing.PingerStoreInitializer
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.CustomGreetingActivity
import com.galvidex.textfree.call.activities.ManageItemsActivity
import com.galvidex.textfree.call.activities.Options
import com.galvidex.textfree.call.beans.GreetingItem
import com.galvidex.textfree.call.net.PingerRequestProvider
import com.galvidex.textfree.call.util.file.AudioFileHandler
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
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
 * The voicemail greetings, as a logged-in user reaches them from the settings (ManageItemsActivity in greetings mode):
 * the list shows the server replacement's greetings with the one in use checked; a custom one is recorded and saved
 * (it becomes the one in use, and the settings' greetings row shows it), and the built-in one is picked again.
 */
@RunWith(RobolectricTestRunner::class)
class VoicemailGreetingsTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: ApiServer
    private lateinit var account: ApiServer.Account

    @Before
    fun logIn() {
        // The store that the billing client of the settings screen asks, as androidx.startup installs it.
        PingerStoreInitializer().create(app)
        // Port 0 picks a free port. The property points the app's requests at this server until
        // tearDown clears it.
        server = ApiServer().start(0)
        System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url())
        val token = server.addAccount("4155550100")
        account = server.account(token)
        // commit stores the login synchronously, before any screen is built.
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

    /**
     * Polls for up to 10 seconds, idling the main looper and sleeping 5 ms between checks, then
     * asserts once more so a timeout fails with `what`.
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
     * Mode 2 opens ManageItemsActivity as the greetings list.
     */
    private fun openGreetings(): ManageItemsActivity = Robolectric.buildActivity(
        ManageItemsActivity::class.java, Intent(app, ManageItemsActivity::class.java).putExtra("extra_mode", 2)
    ).setup().get()

    private val ManageItemsActivity.list: ListView get() = findViewById(R.id.items)

    /** The names of the rows, the one in use marked with a star. */
    private fun ManageItemsActivity.rows(): List<String> = (0 until list.adapter.count).map {
        (list.adapter.getItem(it) as GreetingItem).let { item -> item.name + if (item.isDefault) " *" else "" }
    }

    @Test
    fun aRecordedGreetingIsSavedAndListedAsTheOneInUse() {
        val greetings = openGreetings()
        assertEquals("Voicemail greetings", greetings.title)
        waitUntil("the server's greetings are listed") { greetings.rows() == listOf("Default greeting *", "Custom greeting") }

        // Clicking position 1, the custom greeting, starts the recording screen for a result.
        greetings.list.performItemClick(null, 1, 1)
        val recording = shadowOf(greetings).nextStartedActivityForResult
        assertEquals(CustomGreetingActivity::class.java.name, recording.intent.component!!.className)
        val recorder = Robolectric.buildActivity(CustomGreetingActivity::class.java, recording.intent).setup().get()
        val record = recorder.findViewById<View>(R.id.record_greeting)
        // The first click starts recording and the second stops it.
        record.performClick()
        record.performClick()
        // What the microphone gave (Robolectric's recorder writes no file).
        val audio = byteArrayOf(1, 2, 3, 4)
        // The bytes go into the file that saving uploads, so the upload can be compared byte for
        // byte.
        Toothpick.openScope(app).getInstance(AudioFileHandler::class.java).getGreetingFile().writeBytes(audio)
        shadowOf(recorder).clickMenuItem(R.id.save)

        waitUntil("the screen closes once the greeting is saved") { recorder.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).resultCode)
        // After the save, the server has the custom greeting in use: the default flags read
        // [false, true].
        assertEquals(listOf(false, true), account.greetings.map { it["default"] })
        assertArrayEquals(audio, server.upload(account.greetings[1]["audioUrl"] as String))
        // Feeding the result back is what makes the list reload from the server.
        shadowOf(greetings).receiveResult(recording.intent, Activity.RESULT_OK, null)
        waitUntil("the list shows the recorded greeting in use") { greetings.rows() == listOf("Default greeting", "Custom greeting *") }
        // The settings' greetings row names the greeting in use.
        val settings = Robolectric.buildActivity(Options::class.java).setup().get()
        val greetingsRow = settings.findViewById<View>(R.id.manage_greetings)
        assertEquals("Custom greeting", greetingsRow.findViewById<TextView>(R.id.additional_text).text.toString())
    }

    @Test
    fun pickingTheBuiltInGreetingMakesItTheOneInUseAgain() {
        // Changed on the server before the list opens, so the list starts with the custom greeting
        // in use.
        account.greetings[0]["default"] = false
        account.greetings[1]["default"] = true
        val greetings = openGreetings()
        waitUntil("the custom greeting is listed in use") { greetings.rows() == listOf("Default greeting", "Custom greeting *") }

        // Picking row 0 sends the choice, and the server flags flip back to [true, false].
        greetings.list.performItemClick(null, 0, 0)

        waitUntil("the built-in greeting is in use again") { greetings.rows() == listOf("Default greeting *", "Custom greeting") }
        assertEquals(listOf(true, false), account.greetings.map { it["default"] })
    }
}
