/*
 * Exercises the contact repository and the user-info provider on real Room databases reached
 * through the Toothpick scope. The tests cover restoring a deleted contact, moving a pinned
 * favourite, and merging a user's flags. Each test body runs in runBlocking. tearDown closes and
 * deletes both databases and resets Toothpick so the next test gets new instances.
 */
package com.galvidex.textfree.call.contacts

import com.galvidex.textfree.call.closeWhenIdle
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.common.db.main.MessagingDatabase
import contacts.ContactRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import textfreedb.ContactAddressDao
import toothpick.Toothpick
import userinfo.UserInfoProvider

@RunWith(RobolectricTestRunner::class)
class ContactAndUserInfoRepositoriesTest {

    private val context = RuntimeEnvironment.getApplication()
    private val scope get() = Toothpick.openScope(context)

    @After
    fun tearDown() {
        scope.getInstance(MessagingDatabase::class.java).closeWhenIdle()
        scope.getInstance(MainDatabase::class.java).closeWhenIdle()
        context.deleteDatabase(MessagingDatabase.NAME)
        context.deleteDatabase(MainDatabase.NAME)
        // Without the reset the scope would go on handing out the closed database instances.
        Toothpick.reset()
    }

    @Test
    fun getOrInsertRestoresADeletedContactOnlyWhenAsked(): Unit = runBlocking {
        val contacts = scope.getInstance(ContactRepository::class.java)
        val ann = contacts.getOrInsert("+15550001111", "Ann", restoreIfDeleted = false)
        // Writes sync state 8 straight through the DAO; the assertions below treat the contact as
        // deleted from then on.
        scope.getInstance(ContactAddressDao::class.java).updateServerSyncState(listOf(ann.id), 8)

        // Without restoreIfDeleted the existing row comes back unchanged, still at 8, and
        // containsAddress with excludeForDeleted misses it.
        assertEquals(8, contacts.getOrInsert("+15550001111", "Ann", restoreIfDeleted = false).serverSyncState)
        assertFalse(contacts.containsAddress("+15550001111", ann.id, excludeForDeleted = true))
        contacts.getOrInsert("+15550001111", null, restoreIfDeleted = true)
        // With restoreIfDeleted the state returns to 1 even though the name passed is null, and
        // the contact counts again.
        assertEquals(1, contacts.get("+15550001111")!!.serverSyncState)
        assertTrue(contacts.containsAddress("+15550001111", ann.id, excludeForDeleted = true))
    }

    @Test
    fun movingAPinnedFavouriteShiftsTheOnesBetween(): Unit = runBlocking {
        val contacts = scope.getInstance(ContactRepository::class.java)
        // mapIndexed gives pins 0, 1 and 2 in address order; the raw SQL marks each contact a
        // favourite without going through the repository.
        val ids = listOf("+15550000001", "+15550000002", "+15550000003").mapIndexed { pin, address ->
            contacts.getOrInsert(address, null, false).id.also {
                scope.getInstance(MessagingDatabase::class.java).openHelper.writableDatabase.execSQL(
                    "UPDATE contact_addresses SET isFavorite = 1, pinPosition = ? WHERE id = ?", arrayOf<Any>(pin, it))
            }
        }

        // Moving pin 0 to 2 shifts the two between up by one, giving the order ids 1, 2, 0.
        contacts.updatePinLocation(0, 2, ids[0])

        assertEquals(listOf(ids[1], ids[2], ids[0]), contacts.getContactsAndFavorites("").map { it.contact.id })
        // The move changes only the order; all three remain favourites.
        assertEquals(3, contacts.favoritedContactsCount())
    }

    @Test
    fun anUpdateKeepsTheUsersEarlierFlags(): Unit = runBlocking {
        val userInfo = scope.getInstance(UserInfoProvider::class.java)
        // Two updates for one user with different keys; the second must keep the first's flag, and
        // user-2's info must not see user-1's flags.
        userInfo.updateUserInfo("sent_text_message", true, "user-1")
        userInfo.updateUserInfo("US", true, "user-1")

        val stored = userInfo.getUserInfo("user-1")
        assertTrue(stored.getBoolean("sent_text_message") && stored.getBoolean("US"))
        assertFalse(userInfo.getUserInfo("user-2").getBoolean("US"))
    }
}
