package com.galvidex.textfree.call.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import apiserver.ApiServer
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.CustomAutoReplyActivity
import com.galvidex.textfree.call.net.PingerRequestProvider
import com.galvidex.textfree.call.ui.FormValidationEditText
import com.galvidex.textfree.call.util.helpers.OutOfOfficeHelper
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
import toothpick.Toothpick

/**
 * The auto reply editing screen (CustomAutoReplyActivity with the flavour's CustomReplyFragment), logged in: a reply
 * to texts and one to calls are saved on the server replacement, for the account, and on the device, where the
 * settings rows read them; a saved reply opens for editing and is deleted.
 */
@RunWith(RobolectricTestRunner::class)
class AutoReplyScreenTest {

    private val app = RuntimeEnvironment.getApplication()
    private val outOfOfficeHelper get() = Toothpick.openScope(app).getInstance(OutOfOfficeHelper::class.java)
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

    private fun open(toTexts: Boolean): CustomAutoReplyActivity = Robolectric.buildActivity(
        CustomAutoReplyActivity::class.java,
        Intent(app, CustomAutoReplyActivity::class.java).putExtra("is_text_auto_reply", toTexts)
    ).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun CustomAutoReplyActivity.replyField(): EditText =
        findViewById<FormValidationEditText>(R.id.automated_text_reply).editText

    private fun saveReply(toTexts: Boolean, text: String) {
        val screen = open(toTexts)
        assertEquals("New auto reply", screen.supportActionBar!!.title)
        screen.replyField().setText(text)
        shadowOf(screen).clickMenuItem(R.id.save)
        waitUntil("the screen closes once the server took the reply") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    private fun serverReply(key: String) = account.settings[key] as Map<*, *>?

    @Test
    fun repliesToTextsAndToCallsAreKeptByTheServerAndTheDevice() {
        saveReply(true, "Busy, I'll text you back")
        saveReply(false, "In a meeting")

        assertEquals("Busy, I'll text you back", serverReply("autoReplyToTexts")!!["text"])
        assertEquals("Auto reply to texts", serverReply("autoReplyToTexts")!!["label"])
        assertEquals("In a meeting", serverReply("autoReplyToCalls")!!["text"])
        assertEquals("Busy, I'll text you back", outOfOfficeHelper.getAutoReplyItem()!!.text)
        assertEquals("In a meeting", outOfOfficeHelper.getAutoReplyToCallsItem()!!.text)
    }

    @Test
    fun aSavedReplyOpensForEditingAndIsDeleted() {
        saveReply(false, "In a meeting")

        val screen = open(false)
        assertEquals("Edit auto reply", screen.supportActionBar!!.title)
        assertEquals("In a meeting", screen.replyField().text.toString())
        val delete = screen.findViewById<Button>(R.id.delete_reply_button)
        assertEquals(View.VISIBLE, delete.visibility)
        delete.performClick()

        waitUntil("the screen closes once the server dropped the reply") { screen.isFinishing }
        assertTrue(account.settings.containsKey("autoReplyToCalls"))
        assertNull(serverReply("autoReplyToCalls"))
        assertNull(outOfOfficeHelper.getAutoReplyToCallsItem())
    }
}
