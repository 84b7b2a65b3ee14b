/*
 * Checks that the group details screen lists a group's members by contact name, leaves out the
 * logged-in user, and updates when a contact's name changes. setUp stores a user id and the user's
 * own number, adds two contacts through TextfreeGateway, and writes a raw groups row whose address
 * lists both contacts and the user. The test opens GroupDetailsActivity for that group and polls
 * the member rows until they match, then renames one contact through ContactDao and polls again.
 * tearDown closes both databases and deletes their files, so each test starts from empty storage.
 */
package com.galvidex.textfree.call.group

import com.galvidex.textfree.call.closeWhenIdle
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.common.db.main.MessagingDatabase
import com.galvidex.common.db.main.daos.ContactDao
import com.galvidex.common.store.preferences.UserPreferences
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import com.galvidex.textfree.call.group.view.GroupDetailsActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick

/** A user logged in (415 555-0100) in a group conversation with two stored contacts, Ann and Bob. */
@RunWith(RobolectricTestRunner::class)
class GroupDetailsScreenTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so openScope runs again on every use rather than caching a scope from
     * construction time.
     */
    private val scope get() = Toothpick.openScope(app)

    @Before
    fun setUp() {
        app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE)
            .edit().putString(PingerApplication.KEY_USER_ID, "u1").commit()
        // The user's number is stored without a country code, while the group address holds the
        // same number in +1 form. The assertions expect it left out of the list either way.
        scope.getInstance(UserPreferences::class.java).setPhoneNumber("4155550100")
        val gateway = scope.getInstance(TextfreeGateway::class.java)
        gateway.getOrInsert("+14155550102", "Ann Friend")
        gateway.getOrInsert("+14155550103", "Bob")
        // The group is written straight into the table. With CONFLICT_ABORT, a leftover row with
        // the same _id is not replaced.
        scope.getInstance(MainDatabase::class.java).openHelper.writableDatabase.insert(
            "groups", SQLiteDatabase.CONFLICT_ABORT,
            ContentValues().apply {
                put("_id", GROUP_ID)
                put("group_address", "+14155550102,+14155550103,+14155550100")
            }
        )
    }

    @After
    fun tearDown() {
        // Both databases are closed before their files are deleted, so the next test's setUp opens
        // new, empty ones.
        scope.getInstance(MessagingDatabase::class.java).closeWhenIdle()
        scope.getInstance(MainDatabase::class.java).closeWhenIdle()
        app.deleteDatabase(MessagingDatabase.NAME)
        app.deleteDatabase(MainDatabase.NAME)
    }

    @Test
    fun theGroupsMembersAreListedByNameWithoutTheUserAndFollowTheirContacts() {
        val intent = Intent(app, GroupDetailsActivity::class.java).putExtra("group_id", GROUP_ID)
        val screen = Robolectric.buildActivity(GroupDetailsActivity::class.java, intent).setup().get()
        val members = screen.findViewById<LinearLayout>(R.id.group_members)
        // This lambda re-reads the rows on every call and keeps only the first line of each row's
        // text, so the name is compared without whatever a row shows below it.
        val names = { (0 until members.childCount).map { (members.getChildAt(it) as TextView).text.lines().first() } }

        // names is also passed as the value to report, so a timeout message shows what the list
        // held.
        waitUntil(names) { names() == listOf("Ann Friend", "Bob") }

        val contactDao = scope.getInstance(ContactDao::class.java)
        // updateServerName is a suspend function, hence runBlocking. The contact's id is found by
        // address, and !! fails the test if setUp did not store it.
        runBlocking { contactDao.updateServerName(contactDao.getContactByAddress("+14155550103")!!.id, "Robert", "Day") }
        waitUntil(names) { names() == listOf("Ann Friend", "Robert Day") }
    }

    /**
     * Fails with IllegalStateException after 20 s of real time. Each round advances the main
     * looper by one 16 ms frame, running tasks that come due, and sleeps 10 ms so background loads
     * can finish.
     */
    private fun waitUntil(shown: () -> Any = {}, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out, shown: ${shown()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
    }

    private companion object {
        /**
         * The same id is written into the groups row and sent as the intent's group_id extra.
         */
        const val GROUP_ID = 7L
    }
}
