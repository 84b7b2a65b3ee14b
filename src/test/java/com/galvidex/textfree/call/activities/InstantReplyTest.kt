/*
 * Checks the quick-reply popup built from InstantReply.createReplyIntent. The activity is set up
 * with that intent, and its first message line and reply button are read. A click on the reply
 * button is then expected to start ConversationActivity for the conversation's address, with the
 * from_notification flag set, and to finish the popup.
 */
package com.galvidex.textfree.call.activities

import android.view.View
import android.widget.TextView
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.fragments.ConversationFragment
import common.ConversationInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstantReplyTest {

    @Test
    fun theReplyPopupShowsTheMessageAndItsReplyOpensTheConversation() {
        val conversation = ConversationInfo("+15550001111", 1, 0L, "Ann", null, 0L, null, false, false)
        val intent = InstantReply.createReplyIntent("Ann", arrayListOf("See you at 6"), null, System.currentTimeMillis(), conversation)
        val popup = Robolectric.buildActivity(InstantReply::class.java, intent).setup().get()

        val message = popup.findViewById<TextView>(R.id.message1)
        assertEquals(View.VISIBLE, message.visibility)
        assertEquals("See you at 6", message.text.toString())
        val reply = popup.findViewById<TextView>(R.id.reply)
        assertEquals("Reply", reply.text.toString())

        reply.performClick()

        // Robolectric records started activities instead of launching them, and
        // nextStartedActivity hands back the intent that the click sent.
        val opened = shadowOf(popup).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, opened.component!!.className)
        assertEquals("+15550001111", opened.getStringExtra(ConversationFragment.KEY_ADDRESS))
        assertTrue(opened.getBooleanExtra("from_notification", false))
        assertTrue(popup.isFinishing)
    }
}
