/*
 * Checks that an incoming call whose payload flags it as a spam risk is cached by call id, and
 * that this cache labels the sender in the ongoing call notification. A second test checks that a
 * call from a saved contact is not cached once the contacts permission is granted. The tests use
 * the app's real databases, which tearDown closes and deletes before resetting Toothpick so the
 * next test starts clean.
 */
package com.galvidex.textfree.call.spam

import com.galvidex.textfree.call.closeWhenIdle
import android.app.NotificationManager
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.common.db.main.MessagingDatabase
import com.galvidex.permissions.PermissionGroupProvider
import com.galvidex.textfree.call.R
import com.galvidex.voice.PTAPICallBase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import textfreedb.ContactAddressDao
import toothpick.Toothpick
import wp.OngoingCallNotificationContract
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SpamCallTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so after Toothpick.reset the next access opens a new scope.
     */
    private val scope get() = Toothpick.openScope(context)

    @After
    fun tearDown() {
        scope.getInstance(MessagingDatabase::class.java).closeWhenIdle()
        scope.getInstance(MainDatabase::class.java).closeWhenIdle()
        // The databases are closed before their files are deleted.
        context.deleteDatabase(MessagingDatabase.NAME)
        context.deleteDatabase(MainDatabase.NAME)
        Toothpick.reset()
    }

    // The use case caches on its dispatcher's thread; waits until the call is known as spam or a second has passed.
    private fun handleIncomingSpamCall(phoneNumber: String, callId: String): Boolean {
        // The use case takes the payload, the number and the call id.
        scope.getInstance(HandleVOIPIncomingSpamCallUseCase::class.java)("{\"isSpamRisk\":true}", phoneNumber, callId)
        val spamUtils = scope.getInstance(SpamUtils::class.java)
        // Up to 100 checks 10 ms apart, about a second in all.
        repeat(100) { if (spamUtils.isSpam(callId)) return true; Thread.sleep(10) }
        return false
    }

    @Test
    fun anIncomingCallThatTheSpamCacheMarksShowsAsSpamInTheCallNotification() {
        // The number is given formatted here, and the notification shows it as "+14155550100".
        handleIncomingSpamCall("(415) 555-0100", "call-1")

        scope.getInstance(OngoingCallNotificationContract::class.java).presentOngoingCallNotification(
            PTAPICallBase(PTAPICallBase.CallStatistics(0, "call-1")), "+14155550100", null, "Incoming call", "Textfree call"
        )

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var notification = shadowOf(manager).getNotification(4)
        // The notification can be posted later, so polling goes on for up to 100 tries of 10 ms.
        repeat(100) { if (notification == null) { Thread.sleep(10); notification = shadowOf(manager).getNotification(4) } }
        // Inflates the notification's remote views so the sender text can be read.
        val shown = notification.contentView.apply(context, FrameLayout(context))
        assertEquals("Spam risk: +14155550100", shown.findViewById<TextView>(R.id.sender).text.toString())
    }

    @Test
    fun aCallFromANamedContactIsNotCachedAsSpamOnceTheContactsMayBeRead() {
        // Grants every permission in the contacts group.
        val contacts = scope.getInstance(PermissionGroupProvider::class.java).getPermissionGroups()["android.permission-group.CONTACTS"]!!
        shadowOf(context).grantPermissions(*contacts.toTypedArray())
        // The contact is saved on a separate thread, and join makes sure it exists before the call
        // arrives.
        thread { scope.getInstance(ContactAddressDao::class.java).getOrInsert("+14155550100", "Ann") }.join()

        // The unformatted number still matches the saved contact, so the call is never cached as
        // spam.
        assertFalse(handleIncomingSpamCall("4155550100", "call-2"))
    }
}
