/*
 * Walks a brand (BSM) thread from the inbox to a call attempt through Compose semantics. Brand and
 * message rows are written straight into the BSM database, and the inbox row is found by its text
 * and clicked through its nearest clickable ancestor. BSMConversation is then built from the
 * recorded intent, and the number inside the message is tapped with real touch events. The user's
 * own number is set to that same number, so choosing the first option of the dialog ends in the
 * refusal dialog. The helpers poll the main looper until a node shows and find the Compose root in
 * the view tree.
 */
package com.galvidex.textfree.call.bsms

import com.galvidex.textfree.call.closeWhenIdle
import android.content.ContentValues
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.bsms.db.database.BSMRoomDatabase
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.common.store.preferences.UserPreferences
import com.galvidex.textfree.call.activities.BSMConversation
import com.galvidex.textfree.call.activities.InboxActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class BSMConversationTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Both databases are closed before their files are deleted, so the next test starts with
        // empty data.
        Toothpick.openScope(app).getInstance(MainDatabase::class.java).closeWhenIdle()
        Toothpick.openScope(app).getInstance(BSMRoomDatabase::class.java).closeWhenIdle()
        app.deleteDatabase(MainDatabase.NAME)
        app.deleteDatabase("bsm_db")
    }

    @Test
    fun aBrandThreadOpensFromTheInboxWithItsMessagesAndCallingItsOwnNumberIsRefused() {
        // The own number 4155550100 equals the number in the message, which is why calling it is
        // refused.
        app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE)
            .edit().putString(PingerApplication.KEY_USER_ID, "u1").commit()
        Toothpick.openScope(app).getInstance(UserPreferences::class.java).setPhoneNumber("4155550100")
        val bsm = Toothpick.openScope(app).getInstance(BSMRoomDatabase::class.java).openHelper.writableDatabase
        // Conflict algorithm 0 is SQLite's none; the message's thread_id b1 ties it to the brand's
        // backend_id.
        bsm.insert("bsm_brand", 0, ContentValues().apply { put("backend_id", "b1"); put("name", "Textfree Team") })
        // Robolectric measures text coarsely (a link's inner characters can't be hit), so the number opens the message.
        bsm.insert("bsm_message", 0, ContentValues().apply {
            put("backend_id", "m1"); put("thread_id", "b1"); put("message", "415-555-0100 for help"); put("time_stamp", 500)
        })
        val inboxController = Robolectric.buildActivity(InboxActivity::class.java).setup()
        val inbox = inboxController.get()
        var row: SemanticsNode? = waitForNode(inbox.window.decorView, "Textfree Team")
        // The text node itself has no click action, so parents are climbed until one has OnClick,
        // which is the row.
        while (row!!.config.getOrNull(SemanticsActions.OnClick) == null) row = row.parent
        row.config[SemanticsActions.OnClick].action!!.invoke()

        // The click only records the intent; the conversation screen is built from it as a
        // separate activity.
        val next = shadowOf(inbox).nextStartedActivity
        assertEquals(BSMConversation::class.java.name, next.component!!.className)
        inboxController.pause().stop().destroy()
        val thread = Robolectric.buildActivity(BSMConversation::class.java, next).setup().get()
        val message = waitForNode(thread.window.decorView, "415-555-0100 for help", layout = true)

        // "415-555-0100" is 12 characters, so the tap lands on characters 0 to 11, the number's
        // span.
        tap(thread.window.decorView, message, 0 until "415-555-0100".length)
        // The tap opens a choice dialog; position 0 is picked, which leads to the call path and
        // its refusal.
        val choice = ShadowDialog.getLatestDialog() as AlertDialog
        choice.listView.performItemClick(null, 0, 0)
        // One frame lets the choice reach its handler and the refusal dialog appear.
        idle()
        val refusal = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("You can't call yourself from Textfree.", refusal.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    /**
     * Advances the main looper by one 16 ms frame, so frame callbacks and posted work run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))

    /** The node showing [text], once it shows. With [layout], the screen is laid out on each try (a second window gets no layout of its own here). */
    private fun waitForNode(root: View, text: String, layout: Boolean = false): SemanticsNode {
        // Allows 20 seconds of wall time; each try idles one frame, then sleeps 10 ms so work on
        // other threads can progress.
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            idle()
            val owner = composeRoot(root)!!
            // Re-measures exactly at the current size and lays out in place, which runs a layout
            // pass without changing bounds.
            if (layout) owner.view.apply {
                requestLayout()
                measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
                layout(left, top, right, bottom)
            }
            // Unmerged nodes are searched so the match is the node holding the text, not a merged
            // ancestor; a node matches when any of its Text entries equals the text exactly.
            owner.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
                .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
                ?.let { return it }
            // Fails with the missing text once the deadline passes.
            check(System.currentTimeMillis() < end) { "\"$text\" did not show" }
            Thread.sleep(10)
        }
    }

    /** Taps the text of [node] where its layout puts a character of [characters]. */
    private fun tap(root: View, node: SemanticsNode, characters: IntRange) {
        val layouts = mutableListOf<TextLayoutResult>()
        // The action fills the list with the node's text layout.
        node.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        val layout = layouts.first()
        // Taps at the vertical middle of the text, which suits a single line.
        val y = layout.size.height / 2f
        // Scans x from 0 in 1-pixel steps and takes the first point whose character offset falls
        // in the range; first throws if none does.
        val x = (0 until layout.size.width).first { layout.getOffsetForPosition(Offset(it.toFloat(), y)) in characters }
        val view = composeRoot(root)!!.view
        val down = SystemClock.uptimeMillis()
        // Both events share the down time, forming one gesture, and sit at the node's root
        // position plus the point found inside its text.
        fun touch(action: Int) = view.dispatchTouchEvent(
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, node.positionInRoot.x + x, node.positionInRoot.y + y, 0)
                .apply { source = InputDevice.SOURCE_TOUCHSCREEN },
        )
        // A frame after each event lets it be handled before the next one arrives.
        touch(MotionEvent.ACTION_DOWN)
        idle()
        touch(MotionEvent.ACTION_UP)
        idle()
    }

    /**
     * Depth-first search for the first view that implements ViewRootForTest, as Compose's root
     * view does; gives null if the tree has none.
     */
    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }
}
