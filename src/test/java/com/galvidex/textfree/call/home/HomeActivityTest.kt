/*
 * Checks that pressing and holding the home screen's secret-menu text opens the support login only
 * after five seconds. It logs a user in, opens HomeActivity and finds the Compose host with
 * composeRoot. It then picks the one text node with that label from the semantics tree and sends a
 * touch-down at its centre with no release. Stepping the main looper's clock shows nothing starts
 * at four seconds and SupportLogin starts at five.
 */
package com.galvidex.textfree.call.home

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.galvidex.common.app.PingerApplication
import com.galvidex.textfree.call.activities.SupportLogin
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Test
    fun holdingTheSecretMenuTextForFiveSecondsOpensTheSupportLogin() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE)
            .edit().putString(PingerApplication.KEY_USER_ID, "u1").commit()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Idling lets the composition finish, so the semantics tree holds the text node before it
        // is searched.
        shadowOf(Looper.getMainLooper()).idle()
        val root = composeRoot(home.window.decorView)!!
        // Searches the unmerged tree so the text node itself is found. single() fails if the label
        // appears zero times or more than once.
        val node = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .single { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == "launch secret menu" }
        val centre = node.boundsInWindow.center
        val down = SystemClock.uptimeMillis()
        (root as View).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, centre.x, centre.y, 0))

        // idleFor moves the looper's simulated clock and runs tasks due within it, so no real time
        // passes. The 4 s and then 1 s steps bracket the five-second threshold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertNull(shadowOf(home).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(SupportLogin::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    /**
     * Searches depth first, in child order, and returns the first ViewRootForTest, which is the
     * Compose host. It returns null when there is none.
     */
    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }
}
