/*
 * Drives the new-message flow of SearchContacts, opened with mode extra 1, under Robolectric, with
 * two contacts stored through TextfreeGateway and the user's own number set. Typing in the search
 * field and then picking a contact row or tapping the unmatched number row adds recipient chips.
 * Each change reopens the fragment tagged conversation_fragment for the comma-joined addresses,
 * which the tests read from its arguments. The second test adds a local ApiServer, sends a text
 * from the composer and syncs the reply into the same thread. waitUntil advances the main looper
 * in 16 ms steps and sleeps so background work moves on.
 */
package com.galvidex.textfree.call.messaging

import com.galvidex.textfree.call.closeWhenIdle
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import apiserver.ApiServer
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.config.PingerNetworkUserInfo
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.common.db.main.MessagingDatabase
import com.galvidex.common.store.preferences.UserPreferences
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.SearchContacts
import com.galvidex.textfree.call.communications.CommunicationsModel
import com.galvidex.textfree.call.conversation.contentcreation.view.ContentCreationFragment
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import com.galvidex.textfree.call.fragments.ConversationFragment
import com.galvidex.textfree.call.messaging.view.NewMessageFragment
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick

/** A user logged in (5550000001) with two contacts stored by the contact sync, Ann and Bob. */
@RunWith(RobolectricTestRunner::class)
class NewMessageScreenTest {

    private val app = RuntimeEnvironment.getApplication()
    private val scope get() = Toothpick.openScope(app)

    @Before
    fun setUp() {
        app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE)
            .edit().putString(PingerApplication.KEY_USER_ID, "u1").commit()
        // Granted up front so the screen reads and writes contacts without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        // This number is the one the screen later refuses as a recipient.
        scope.getInstance(UserPreferences::class.java).setPhoneNumber("5550000001")
        val gateway = scope.getInstance(TextfreeGateway::class.java)
        // Each contact is stored with its +1 number and found later by typing its name.
        gateway.getOrInsert("+14155550102", "Ann Friend")
        gateway.getOrInsert("+14155550103", "Bob")
    }

    @After
    fun tearDown() {
        scope.getInstance(MessagingDatabase::class.java).closeWhenIdle()
        scope.getInstance(MainDatabase::class.java).closeWhenIdle()
        app.deleteDatabase(MessagingDatabase.NAME)
        app.deleteDatabase(MainDatabase.NAME)
    }

    @Test
    fun recipientsPickedAndTypedOpenTheirConversationAndTheUsersOwnNumberIsRefused() {
        val intent = Intent(app, SearchContacts::class.java).putExtra("mode", 1)
        val screen = Robolectric.buildActivity(SearchContacts::class.java, intent).setup().get()
        val search = screen.findViewById<TextView>(R.id.et_search_contacts)

        search.text = "5550000001"
        // A number matching no contact shows the unmatched number row once the search has run.
        waitUntil { screen.findViewById<View>(R.id.unmatched_number_container).visibility == View.VISIBLE }
        screen.findViewById<View>(R.id.unmatched_number_container).performClick()
        // Tapping that row with the own number opens a dialog whose first text is the
        // cannot-text-yourself message, and adds no chip.
        assertEquals(app.getString(R.string.cannot_text_yourself, app.getString(R.string.app_name)), dialogTitle(screen))

        pick(screen, "Ann")
        // Each pick adds a chip and reopens the conversation for all recipients, joined by commas
        // in the order picked.
        waitUntil { chips(screen).size == 1 && conversationAddress(screen) == "+14155550102" }
        pick(screen, "Bob")
        waitUntil { chips(screen).size == 2 && conversationAddress(screen) == "+14155550102,+14155550103" }

        // Ann's chip shows her number in a bubble, whose tap removes her.
        (screen.findViewById<ViewGroup>(R.id.selected_contacts_container).getChildAt(0)).performClick()
        // The avatar bubble belongs to NewMessageFragment, so its single instance is looked up
        // here.
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<NewMessageFragment>().single()
        fragment.avatarBubble.performClick()
        waitUntil { chips(screen).size == 1 && conversationAddress(screen) == "+14155550103" }

        // The formatted number is normalized to its +1 form and added after the remaining
        // recipient.
        search.text = "(415) 555-0199"
        waitUntil { screen.findViewById<View>(R.id.unmatched_number_container).visibility == View.VISIBLE }
        screen.findViewById<View>(R.id.unmatched_number_container).performClick()
        waitUntil { chips(screen).size == 2 && conversationAddress(screen) == "+14155550103,+14155550199" }
    }

    @Test
    fun aTextToANumberInItsPlusOneFormReachesThatNumbersAccountAndItsAnswerJoinsTheThread() {
        // Only this test needs a server, so it starts one itself. The finally block stops it and
        // clears the property even when an assertion fails.
        val server = ApiServer().start(0)
        try {
            System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url())
            // The session is for the account whose number matches the own number set in setUp.
            scope.getInstance(PingerNetworkUserInfo::class.java).setSessionToken(server.addAccount("5550000001"))
            val friend = server.addAccount("4155550104")
            // The process lifecycle lets requests run while the app is in the foreground.
            Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
            val screen = Robolectric.buildActivity(SearchContacts::class.java, Intent(app, SearchContacts::class.java).putExtra("mode", 1)).setup().get()

            // The number is typed without +1, yet the conversation opens with the +1 address and
            // the text must still reach that account.
            screen.findViewById<TextView>(R.id.et_search_contacts).text = "4155550104"
            waitUntil { screen.findViewById<View>(R.id.unmatched_number_container).visibility == View.VISIBLE }
            screen.findViewById<View>(R.id.unmatched_number_container).performClick()
            waitUntil { conversationAddress(screen) == "+14155550104" }
            var composer: ContentCreationFragment? = null
            // The composer is a child fragment of the conversation fragment and usable only once
            // its view exists, so the lookup is retried until both hold.
            waitUntil {
                composer = (screen.supportFragmentManager.findFragmentByTag("conversation_fragment")?.childFragmentManager
                    ?.findFragmentByTag("content_creation") as? ContentCreationFragment)?.takeIf { it.view != null }
                composer != null
            }
            composer!!.requireView().findViewById<EditText>(R.id.message).setText("hello Dan")
            composer!!.requireView().findViewById<View>(R.id.send_button).performClick()

            // The friend's communications list the text with direction in, which shows it was
            // delivered to that account.
            waitUntil { server.communications(friend).any { it["direction"] == "in" && it["text"] == "hello Dan" } }
            // The answer, synced, joins the same thread.
            server.sendMessage(friend, "5550000001", "hi back")
            // A forced sync pulls the reply into the local database.
            scope.getInstance(CommunicationsModel::class.java).requestSync(true)
            val db = scope.getInstance(MainDatabase::class.java).openHelper.readableDatabase
            waitUntil { db.query("SELECT 1 FROM conversation_item WHERE message_text = ?", arrayOf("hi back")).use { it.moveToFirst() } }
            val threads = db.query("SELECT address FROM new_thread").use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
            // A single thread with the +1 address shows the reply joined the existing thread
            // instead of starting another.
            assertEquals(listOf("+14155550104"), threads)
        } finally {
            server.stop()
            System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
        }
    }

    /** Types [name] and taps the one row found. */
    private fun pick(screen: Activity, name: String) {
        screen.findViewById<TextView>(R.id.et_search_contacts).text = name
        val list = screen.findViewById<RecyclerView>(R.id.contacts_list)
        waitUntil {
            // Waits until the filter leaves one row whose name starts with the typed text, so the
            // click hits the intended contact.
            list.childCount == 1 && list.getChildAt(0).findViewById<TextView>(R.id.contact_name).text.startsWith(name)
        }
        list.getChildAt(0).performClick()
    }

    /**
     * Each chip is a TextView in the container; the list keeps their texts in display order.
     */
    private fun chips(screen: Activity): List<String> = screen.findViewById<LinearLayout>(R.id.selected_contacts_container)
        .let { container -> (0 until container.childCount).map { (container.getChildAt(it) as TextView).text.toString() } }

    /**
     * Null while no conversation fragment is attached or while it has no address argument.
     */
    private fun conversationAddress(screen: FragmentActivity): String? =
        (screen.supportFragmentManager.findFragmentByTag("conversation_fragment") as? ConversationFragment)
            ?.arguments?.getString(ConversationFragment.KEY_ADDRESS)

    /**
     * Waits until the last dialog fragment shows some non-empty text. It then dismisses every
     * dialog fragment so later steps are not blocked, and returns the first text in view order.
     */
    private fun dialogTitle(activity: FragmentActivity): String {
        var texts: List<String> = emptyList()
        waitUntil {
            val decor = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()
                ?.dialog?.window?.decorView
            texts = decor?.let { textsOf(it) }.orEmpty().filter { it.isNotEmpty() }
            texts.isNotEmpty()
        }
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissNow() }
        return texts.first()
    }

    /**
     * Collects texts depth first, so texts placed earlier in the layout come first.
     */
    private fun textsOf(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs what the main thread has to run while the work off it goes on. */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        // Throws an IllegalStateException through check once twenty seconds have passed without
        // the condition holding.
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
    }
}
