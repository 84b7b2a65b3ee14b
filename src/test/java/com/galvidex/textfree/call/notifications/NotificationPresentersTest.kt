/*
 * Drives message and missed-call notifications end to end. A ConversationItem is inserted through
 * the injected InsertConversationItems use case, and the test then reads what Robolectric's shadow
 * NotificationManager holds under a notification ID. Contacts and notification preferences are
 * written through the same application Toothpick scope before the insert, so whatever posts the
 * notification sees them. Title and text are read from the standard extras keys "android.title"
 * and "android.text".
 */
package com.galvidex.textfree.call.notifications

import com.galvidex.textfree.call.closeWhenIdle
import android.app.NotificationManager
import android.content.Context
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.common.db.main.daos.ContactDao
import com.galvidex.common.db.main.MessagingDatabase
import com.galvidex.common.store.preferences.persistent.PersistentNotificationsPreferences
import com.galvidex.textfree.call.beans.ConversationItem
import com.galvidex.textfree.call.conversation.domain.usecases.InsertConversationItems
import entities.ContactAddressEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class NotificationPresentersTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use calls openScope anew, and after Toothpick.reset in tearDown the next
     * test gets a fresh scope rather than one captured at construction.
     */
    private val scope get() = Toothpick.openScope(context)
    private val notifications get() = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @After
    fun tearDown() {
        // The databases are fetched and closed before Toothpick.reset, because resolving them
        // after the reset would build new instances instead of the ones the test used. Deleting
        // the files then leaves the next test with empty tables.
        scope.getInstance(MessagingDatabase::class.java).closeWhenIdle()
        scope.getInstance(MainDatabase::class.java).closeWhenIdle()
        context.deleteDatabase(MessagingDatabase.NAME)
        context.deleteDatabase(MainDatabase.NAME)
        Toothpick.reset()
    }

    // On a thread of its own, as the communications sync inserts (Room refuses the main thread).
    private fun receive(method: Int, address: String, text: String?) = thread {
        // Inserts exactly one item, built from the method narrowed to a Byte, the address and the
        // text. join blocks until the insert returns, so any notification posted during it can be
        // asserted right away.
        scope.getInstance(InsertConversationItems::class.java).insertItems(
            listOf(ConversationItem(method.toByte(), 1).apply {
                this.address = address
                messageText = text
                messageState = 5
            }),
            false
        )
    }.join()

    @Test
    fun aReceivedMessageIsNotifiedWithItsSenderAndText() {
        receive(1, "+15550001111", "See you at 6")

        val notification = notifications.getNotification(1)
        assertEquals("+15550001111", notification.extras.getCharSequence("android.title").toString())
        assertEquals("See you at 6", notification.extras.getCharSequence("android.text").toString())
    }

    @Test
    fun aMessageFromAStoredContactIsTitledWithTheContactsName() {
        runBlocking {
            scope.getInstance(ContactDao::class.java)
                .getOrInsertContactByAddress(ContactAddressEntity(addressE164 = "+15550001111", serverFirstName = "Ann"))
        }
        receive(1, "+15550001111", "See you at 6")

        assertEquals("Ann", notifications.getNotification(1).extras.getCharSequence("android.title").toString())
    }

    @Test
    fun withPreviewsOffTheMessageTextIsNotShown() {
        scope.getInstance(PersistentNotificationsPreferences::class.java).setShowPreviewMessage(false)
        receive(1, "+15550001111", "See you at 6")

        // With previews off, the text extra must be absent entirely, not an empty string.
        assertNull(notifications.getNotification(1).extras.getCharSequence("android.text"))
    }

    @Test
    fun whileNotificationsAreBlockedNoMessageIsNotified() {
        scope.getInstance(PersistentNotificationsPreferences::class.java).setNotificationsBlocked(true)
        receive(1, "+15550001111", "See you at 6")

        assertNull(notifications.getNotification(1))
    }

    @Test
    fun aMissedCallIsNotifiedWithTheCountAndTheCaller() {
        receive(3, "+15550002222", null)

        val notification = notifications.getNotification(2)
        // After a single such item the title counts 1, worded exactly as shown.
        assertEquals("1 missed calls", notification.extras.getCharSequence("android.title").toString())
        assertEquals("+15550002222", notification.extras.getCharSequence("android.text").toString())
        // The call must not also raise the message notification under ID 1.
        assertNull(notifications.getNotification(1))
    }
}
