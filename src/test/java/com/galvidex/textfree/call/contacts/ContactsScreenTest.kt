/*
 * Drives the contacts screens in Robolectric: the search list with its filtering and
 * unmatched-number offer, a favourite row's text and call buttons, and the details screen's
 * message, call, favourite and block buttons. setUp stores a user id, serves two device contacts
 * through a ContentProvider and stores Dana as the app's own favourite contact. It then runs the
 * start-up contact sync to completion and plants a Timber tree that records log messages. Tests
 * open SearchContacts, wait with waitUntil while idling the main looper in short steps, and read
 * rows from the RecyclerView's laid-out children. tearDown uproots the tree and deletes both
 * databases.
 */
package com.galvidex.textfree.call.contacts

import com.galvidex.textfree.call.closeWhenIdle
import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.common.db.main.MessagingDatabase
import com.galvidex.common.db.main.daos.ContactDao
import com.galvidex.common.store.preferences.UserPreferences
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.ConversationActivity
import com.galvidex.textfree.call.activities.SearchContacts
import com.galvidex.textfree.call.app.TextfreeApplicationInitializer
import com.galvidex.textfree.call.contacts.view.ContactDetailsActivity
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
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
import timber.log.Timber
import toothpick.Toothpick

/** A user logged in with two device contacts (Ann, Bob) and one contact of the app's own (Dana, a favourite). */
@RunWith(RobolectricTestRunner::class)
class ContactsScreenTest {

    /** The device's address book: its phone numbers with their contacts' names. */
    class DeviceContacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Returns the same two rows for any query, in the columns the projection asks for.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply {
                addRow(arrayOf("(415) 555-0102", "Ann Friend"))
                addRow(arrayOf("415-555-0103", "Bob"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private val app = RuntimeEnvironment.getApplication()
    private val scope get() = Toothpick.openScope(app)
    private val contactDao get() = scope.getInstance(ContactDao::class.java)
    /**
     * Collects the message of every Timber log call after setUp; the call test looks for its log
     * line here.
     */
    private val logged = mutableListOf<String>()

    @Before
    fun setUp() {
        // commit writes the user id at once, before start-up or any screen reads the settings.
        app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE)
            .edit().putString(PingerApplication.KEY_USER_ID, "u1").commit()
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val dana = scope.getInstance(TextfreeGateway::class.java).getOrInsert(DANA, "Dana")
        // Dana is made a favourite straight through the DAO, so the list must show her first.
        runBlocking { contactDao.setFavorite(dana.id, true) }
        // The start-up's contact sync stores the device's contacts.
        scope.getInstance(TextfreeApplicationInitializer::class.java).runInitialization()
        val done = CountDownLatch(1)
        // Queues a task on the sync's executor behind the start-up's work and waits up to ten
        // seconds for it.
        scope.getInstance(ContactSyncHandlerExecutor::class.java).execute { done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        // The tree is planted after start-up, so only the log lines of the test's own actions are
        // recorded.
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                logged.add(message)
            }
        })
    }

    @After
    fun tearDown() {
        // uprootAll removes the tree, so later tests do not write into this instance's list.
        Timber.uprootAll()
        scope.getInstance(MessagingDatabase::class.java).closeWhenIdle()
        scope.getInstance(MainDatabase::class.java).closeWhenIdle()
        app.deleteDatabase(MessagingDatabase.NAME)
        app.deleteDatabase(MainDatabase.NAME)
    }

    @Test
    fun theListShowsTheDevicesAndTheAppsContactsFavouritesFirst() {
        val contacts = openContacts()

        // Dana, the favourite, comes first, then the device contacts Ann Friend and Bob.
        waitUntil { rowNames(contacts) == listOf("Dana", "Ann Friend", "Bob") }
    }

    @Test
    fun searchingByNameNarrowsTheListAndANumberNoContactHasIsOfferedToCallOrText() {
        val contacts = openContacts()
        // Waiting for all three rows first keeps the filter checks below from passing on a list
        // that has not loaded yet.
        waitUntil { rowNames(contacts).size == 3 }
        val search = contacts.findViewById<TextView>(R.id.et_search_contacts)
        val unmatched = contacts.findViewById<View>(R.id.unmatched_number_container)

        // Setting the text fires the search box's listeners; "bo" must match only Bob despite the
        // capital letter.
        search.text = "bo"
        waitUntil { rowNames(contacts) == listOf("Bob") }

        search.text = "zed"
        waitUntil { rowNames(contacts).isEmpty() }
        // A name with no match hides the unmatched-number offer; only a number shows it.
        assertEquals(View.GONE, unmatched.visibility)

        search.text = "4155550199"
        waitUntil { unmatched.visibility == View.VISIBLE }
        // The ten digits typed come back formatted as (415) 555-0199 in the offer.
        assertEquals("Call or text (415) 555-0199", contacts.findViewById<TextView>(R.id.unmatched_number_text).text.toString())
        assertTrue(rowNames(contacts).isEmpty())
    }

    @Test
    fun aFavouritesRowTextsItInItsConversationAndCallsIt() {
        val contacts = openContacts()
        waitUntil { rowNames(contacts).firstOrNull() == "Dana" }

        // Row 0 is Dana, as waited for above.
        row(contacts, 0).findViewById<Button>(R.id.contact_text).performClick()
        val conversation = waitForStarted(contacts)
        assertEquals(ConversationActivity::class.java.name, conversation.component!!.className)
        // The conversation receives Dana's number with +1 in front.
        assertEquals("+1$DANA", conversation.getStringExtra("address"))

        // The voice engine is a stand-in: the call goes as far as the call screen, which the build does not hold.
        row(contacts, 0).findViewById<Button>(R.id.contact_call).performClick()
        // The log line is the only trace the call leaves, so the test waits for it in logged.
        waitUntil { "Call +1$DANA: no call screen" in logged }
    }

    @Test
    fun aContactsDetailsTextItInItsConversation() {
        val details = openDetails("Ann Friend")

        details.findViewById<Button>(R.id.contact_details_message).performClick()
        val conversation = waitForStarted(details)
        assertEquals(ConversationActivity::class.java.name, conversation.component!!.className)
        // Ann's device number "(415) 555-0102" reaches the conversation as +14155550102.
        assertEquals("+14155550102", conversation.getStringExtra("address"))
    }

    @Test
    fun theDetailsRefuseToTextOrCallTheUsersOwnNumberWithTheCodesErrors() {
        // Setting the user's number to Bob's makes Bob's contact the user's own.
        scope.getInstance(UserPreferences::class.java).setPhoneNumber("4155550103")
        val details = openDetails("Bob")

        details.findViewById<Button>(R.id.contact_details_message).performClick()
        // Both refusals take the app's name as their format argument; dialogMessage dismisses
        // every dialog, so the call button's click opens a fresh one.
        assertEquals(app.getString(R.string.cannot_text_yourself, app.getString(R.string.app_name)), dialogMessage(details))

        details.findViewById<Button>(R.id.contact_details_call).performClick()
        assertEquals(app.getString(R.string.cannot_call_yourself, app.getString(R.string.app_name)), dialogMessage(details))
        // Neither refusal starts an activity.
        assertEquals(null, shadowOf(details).nextStartedActivity)
    }

    @Test
    fun theDetailsMarkTheContactAFavouriteAndBlockItAndUndoIt() {
        val details = openDetails("Bob")
        val favorite = details.findViewById<Button>(R.id.contact_details_favorite)
        val block = details.findViewById<Button>(R.id.contact_details_block)
        // A lambda, so each check reads Bob's row from the database again.
        val bob = { runBlocking { contactDao.getContactByAddress("+14155550103")!! } }

        favorite.performClick()
        // Both the stored flag and the button's label must change before the test goes on.
        waitUntil { bob().isFavorite && favorite.text == app.getString(R.string.unfavorite) }
        block.performClick()
        waitUntil { bob().isBlocked && block.text == app.getString(R.string.unblock) }

        // A second click on each button undoes it; the final wait checks both flags and the block
        // label.
        favorite.performClick()
        block.performClick()
        waitUntil { !bob().isFavorite && !bob().isBlocked && block.text == app.getString(R.string.block) }
    }

    /**
     * setup() takes the activity through create, start, postCreate, resume and its first layout.
     */
    private fun openContacts(): SearchContacts = Robolectric.buildActivity(SearchContacts::class.java).setup().get()

    /** The details of [name]'s contact, opened from its row of the contacts screen. */
    private fun openDetails(name: String): ContactDetailsActivity {
        val contacts = openContacts()
        waitUntil { name in rowNames(contacts) }
        // rowNames is read again after the wait, so the index matches the rows as they are now
        // laid out.
        row(contacts, rowNames(contacts).indexOf(name)).performClick()
        // A click only records the started intent, so the details activity is built from that
        // intent by hand.
        val details = Robolectric.buildActivity(ContactDetailsActivity::class.java, waitForStarted(contacts)).setup().get()
        // The name appears once the details screen has loaded the contact.
        waitUntil { details.findViewById<TextView>(R.id.contact_details_name).text == name }
        return details
    }

    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.contacts_list)

    /**
     * Reads names from the attached child views only, so it sees the rows laid out, not everything
     * the adapter holds.
     */
    private fun rowNames(activity: Activity): List<String> = (0 until list(activity).childCount)
        .map { list(activity).getChildAt(it).findViewById<TextView>(R.id.contact_name).text.toString() }

    private fun row(activity: Activity, position: Int): View = list(activity).getChildAt(position)

    /**
     * nextStartedActivity removes the intent it returns, so the one found is kept in next.
     */
    private fun waitForStarted(activity: Activity): Intent {
        var next: Intent? = null
        waitUntil {
            next = shadowOf(activity).nextStartedActivity
            next != null
        }
        return next!!
    }

    private fun dialogMessage(activity: FragmentActivity): String {
        var message: TextView? = null
        waitUntil {
            // The message view of the last dialog fragment's dialog; null until such a dialog is
            // showing.
            message = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()
                ?.dialog?.findViewById(android.R.id.message)
            message != null
        }
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissNow() }
        return message!!.text.toString()
    }

    /** Runs what the main thread has to run, the list's layout included, while the work off it goes on. */
    private fun idle() {
        // Advancing 16 ms of looper time runs posted work such as the list's layout, and the real
        // sleep gives background threads time to progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Thread.sleep(10)
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            // Throws "Timed out" after 20 seconds, so callers need no assertion of their own after
            // waiting.
            check(System.currentTimeMillis() < end) { "Timed out" }
            idle()
        }
    }

    private companion object {
        const val DANA = "4155550104"
    }
}
