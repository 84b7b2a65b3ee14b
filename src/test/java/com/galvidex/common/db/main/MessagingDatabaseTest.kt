/*
 * Tests MessagingDatabase's DAOs as the app's Toothpick scope hands them out. The first test makes
 * one insert and one read per DAO. The others check the ordering and media-type filter of
 * getItemsBefore, and that getOrInsertContactByAddress keeps the first row stored for an address.
 * tearDown asks the scope for MessagingDatabase to close it, then deletes the file and resets
 * Toothpick. Every test body runs on Dispatchers.IO through runBlocking.
 */
package com.galvidex.common.db.main

import com.galvidex.textfree.call.closeWhenIdle
import com.galvidex.common.db.main.daos.ContactDao
import com.galvidex.common.db.main.daos.ConversationItemDao
import com.galvidex.common.db.main.daos.GroupCleanupDao
import com.galvidex.common.db.main.daos.GroupDao
import com.galvidex.common.db.main.daos.MessageDao
import com.galvidex.common.db.main.daos.ParticipantDao
import com.galvidex.common.db.main.daos.ThreadDao
import entities.ContactAddressEntity
import entities.ConversationDirection
import entities.ConversationItemEntity
import entities.GroupEntity
import entities.GroupIdEntity
import entities.MessageEntity
import entities.ParticipantEntity
import entities.ThreadEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import media.MediaType
import messaging.MessageStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class MessagingDatabaseTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use opens the app scope again; after Toothpick.reset the next test gets a
     * new scope.
     */
    private val scope get() = Toothpick.openScope(context)

    @After
    fun tearDown() {
        // Closed before the file is deleted and before the scope that supplied it is reset.
        scope.getInstance(MessagingDatabase::class.java).closeWhenIdle()
        context.deleteDatabase(MessagingDatabase.NAME)
        Toothpick.reset()
    }

    @Test
    fun theAppScopesDaosReturnWhatWasInserted(): Unit = runBlocking(Dispatchers.IO) {
        val threads = scope.getInstance(ThreadDao::class.java)
        val threadId = threads.insertThread(ThreadEntity(accountId = "a1", phoneNumberE164 = "+15550001111"))
        assertEquals(threadId, threads.getThreadByPhoneNumber("+15550001111", "a1")!!.threadId)
        // The same number under another account finds no thread, so thread lookups are per
        // account.
        assertNull(threads.getThreadIdByPhoneNumber("+15550001111", "a2"))

        val items = scope.getInstance(ConversationItemDao::class.java)
        items.insertItem(ConversationItemEntity(threadId = threadId, direction = ConversationDirection.OUT, messageText = "hi", mediaType = MediaType.Album))
        // MediaType.Album comes back unchanged after being stored.
        assertEquals(MediaType.Album, items.getLatestItemByThreadId(threadId)!!.mediaType)
        // The database is fresh and holds one outgoing item, so the count is 1.
        assertEquals(1L, items.countByDirection(ConversationDirection.OUT))

        val contacts = scope.getInstance(ContactDao::class.java)
        contacts.insertContactAddress(ContactAddressEntity(addressE164 = "+15550001111", serverFirstName = "Ann"))
        assertEquals("Ann", contacts.getContactByAddress("+15550001111")!!.serverFirstName)
        assertTrue(contacts.existsByPhoneNumber("+15550001111"))

        val groupId = scope.getInstance(GroupDao::class.java).insertGroup(GroupEntity(addressE164 = "group-1"))
        assertEquals("group-1", scope.getInstance(GroupDao::class.java).getAddressForGroup(groupId))
        // Deleting through GroupCleanupDao, which takes a GroupIdEntity, removes the row that the
        // GroupDao lookup below reads.
        scope.getInstance(GroupCleanupDao::class.java).deleteGroupById(GroupIdEntity(groupId))
        assertNull(scope.getInstance(GroupDao::class.java).getGroupIdByAddress("group-1"))

        scope.getInstance(MessageDao::class.java).insertMessages(listOf(
            MessageEntity(threadId = "brand-1", backendId = "m-1", createdAtTimestamp = 10, messageStatus = MessageStatus.UNREAD)))
        assertEquals(MessageStatus.UNREAD, scope.getInstance(MessageDao::class.java).getMessageByBackendId("m-1")!!.messageStatus)

        val participants = scope.getInstance(ParticipantDao::class.java)
        participants.insertItem(ParticipantEntity(backendId = "brand-1", name = "Brand", unreadCount = 1))
        // The count is set directly from 1 to 0 for the participant found by backendId.
        participants.updateUnreadCountForThread("brand-1", 0)
        assertEquals(0, participants.getByBackendId("brand-1")!!.unreadCount)
    }

    @Test
    fun itemsBeforeASeedIncludeItAndBreakTiesByTheNewerIdAndFilterByMediaType(): Unit = runBlocking(Dispatchers.IO) {
        val items = scope.getInstance(ConversationItemDao::class.java)
        // Ids 5 and 7 share time 1000, id 3 is older at 900, and only id 3 has a media type.
        for ((id, time) in listOf(5L to 1000L, 7L to 1000L, 3L to 900L)) {
            items.insertItem(ConversationItemEntity(conversationItemId = id, threadId = 1, direction = ConversationDirection.IN,
                creationTimestamp = time, mediaType = if (id == 3L) MediaType.Document else null))
        }

        // With no media filter, the two items at time 1000 come first with the newer id 7 before
        // 5, and only two are returned, so id 3 is left out.
        assertEquals(listOf(7L, 5L), items.getItemsBefore(2, 1, 1000, null).map { it.conversationItemId })
        // With a Document filter only id 3 qualifies, even though its time of 900 is before the
        // seed.
        assertEquals(listOf(3L), items.getItemsBefore(2, 1, 1000, listOf(MediaType.Document)).map { it.conversationItemId })
        // Adding Album changes nothing because no item here is an album; the filter matches any of
        // the listed types.
        assertEquals(listOf(3L), items.getItemsBefore(2, 1, 1000, listOf(MediaType.Document, MediaType.Album)).map { it.conversationItemId })
    }

    @Test
    fun getOrInsertContactKeepsTheStoredRowOfAnAddress(): Unit = runBlocking(Dispatchers.IO) {
        val contacts = scope.getInstance(ContactDao::class.java)
        // The first call finds no row for the address, so it inserts one and returns it.
        val stored = contacts.getOrInsertContactByAddress(ContactAddressEntity(addressE164 = "+15550002222", serverFirstName = "Bo"))

        val again = contacts.getOrInsertContactByAddress(ContactAddressEntity(addressE164 = "+15550002222", serverFirstName = "Other"))

        // The second call returns the stored row rather than one with the new name, and adds no
        // second row.
        assertEquals(stored, again)
        assertEquals(1, contacts.countContacts())
    }
}
