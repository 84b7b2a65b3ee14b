/*
 * Tests four Compose helpers: the file name truncator, the capped fling behavior, the
 * swipe-to-dismiss row and the centring measure policy. Flings run in runBlocking with a fake
 * frame clock, so the decay animation advances 16 ms a frame without a display. The UI tests set
 * content on a Robolectric activity and drive the main looper by hand. swipe sends one gesture: a
 * down, ten moves 16 ms apart and an up.
 */
package com.galvidex.base.ui

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.dp
import com.galvidex.base.ui.composables.ScrollSpeedFlingBehavior
import com.galvidex.base.ui.composables.lists.DataItem
import com.galvidex.base.ui.composables.lists.SwipeOption
import com.galvidex.base.ui.composables.lists.SwipeToDismissRow
import com.galvidex.common.conversation.compose.FileNameTruncator
import com.galvidex.textfree.call.R
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ComposeHelpersTest {

    /** Hands out frames 16 ms apart. */
    private object TestFrameClock : MonotonicFrameClock {
        /**
         * Shared by every fling because it is an object. The time only ever rises, as a monotonic
         * clock must.
         */
        private var frameTime = 0L
        override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R {
            frameTime += 16_000_000L
            return onFrame(frameTime)
        }
    }

    /** Scrolls freely until [limit] is reached, then consumes nothing. */
    private class LimitedScrollScope(private val limit: Float) : ScrollScope {
        var scrolled = 0f
        override fun scrollBy(pixels: Float): Float {
            // Only forward scrolling up to the limit is consumed. With a limit of 100 and nothing
            // scrolled, 30 px consumes 30, while -500 px gives min(100, -500) = -500, which is
            // raised to 0.
            val consumed = (limit - scrolled).coerceAtMost(pixels).coerceAtLeast(0f)
            scrolled += consumed
            return consumed
        }
    }

    /**
     * performFling returns the velocity still left when the fling stops.
     */
    private fun fling(scope: LimitedScrollScope, velocity: Float, max: Float): Float = runBlocking(TestFrameClock) {
        with(ScrollSpeedFlingBehavior(exponentialDecay(), max)) { scope.performFling(velocity) }
    }

    @Test
    fun aLongFileNameWithoutAnExtensionIsShortenedWithoutFailing() {
        // The name has no dot and is longer than the 24 passed, so the cut must work without an
        // extension and keep the name's end.
        assertTrue(FileNameTruncator.truncateFileName(24, "quarterly_financial_report_2026").endsWith("report_2026"))
    }

    @Test
    fun flingIsCappedAndStopsAtTheEdge() {
        val free = LimitedScrollScope(Float.MAX_VALUE)
        val capped = LimitedScrollScope(Float.MAX_VALUE)
        fling(free, 5_000f, 10_000f)
        fling(capped, 50_000f, 10_000f)
        // Any speed above the cap flings exactly as far as the cap.
        val atCap = LimitedScrollScope(Float.MAX_VALUE).also { fling(it, 10_000f, 10_000f) }
        // 50,000 px/s is capped to 10,000, so it scrolls exactly as far as a fling at 10,000, and
        // 5,000 scrolls less.
        assertEquals(atCap.scrolled, capped.scrolled, 0.01f)
        assertTrue(free.scrolled < capped.scrolled)

        // At the edge the fling stops and hands back the speed it still had.
        val edge = LimitedScrollScope(100f)
        // -50,000 is capped to -10,000. The first frame consumes nothing, so the fling stops with
        // roughly one frame of decay lost, between -10,000 and -9,000.
        val left = fling(edge, -50_000f, 10_000f)
        assertEquals(0f, edge.scrolled, 0f)
        assertTrue("$left", left >= -10_000f && left < -9_000f)

        val slow = LimitedScrollScope(Float.MAX_VALUE)
        // 0.5 px/s is too slow to move anything, so the same velocity comes back and nothing
        // scrolls.
        assertEquals(0.5f, fling(slow, 0.5f, 10_000f), 0f)
        assertEquals(0f, slow.scrolled, 0f)
    }

    @Test
    fun rowSwipedPastThreeQuartersIsDismissed() {
        val swiped = mutableListOf<DataItem<String>>()
        val item = DataItem("key-1", "first", SwipeOption(R.string.app_name, R.drawable.ic_close))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // Running the animation on Main puts it on the looper the test advances.
            SwipeToDismissRow(dataItem = item, onSwiped = { swiped += it }, animationDispatcher = Dispatchers.Main) {
                Box(Modifier.fillMaxWidth().height(48.dp))
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content)
        val composeView = content.getChildAt(0)
        // The width is read after idling, once the first layout has run.
        val width = composeView.width.toFloat()

        // From 5% to 60% the row moves 55% of its width, short of three quarters, so it is not
        // dismissed.
        swipe(composeView, from = 0.05f * width, to = 0.6f * width)
        assertTrue(swiped.isEmpty())

        // From 5% to 95% the row moves 90% of its width, past three quarters, so the item is
        // reported swiped once.
        swipe(composeView, from = 0.05f * width, to = 0.95f * width)
        assertEquals(listOf(item), swiped)
    }

    @Test
    fun centeredMeasurePolicyWidensAndCentersItsContent() {
        var outer = androidx.compose.ui.unit.IntSize.Zero
        var outerX = -1f
        var innerX = -1f
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            androidx.compose.runtime.CompositionLocalProvider(
                androidx.compose.ui.platform.LocalDensity provides androidx.compose.ui.unit.Density(1f)
            ) {
                // wrapContentSize lets the measured box take its content's size instead of filling
                // the screen.
                Box(Modifier.wrapContentSize(androidx.compose.ui.Alignment.TopStart)) {
                    Box(
                        Modifier
                            .onGloballyPositioned { outer = it.size; outerX = it.positionInRoot().x }
                            .layout(CenteredMeasurePolicy)
                    ) {
                        Box(Modifier.size(40.dp, 20.dp).onGloballyPositioned { innerX = it.positionInRoot().x })
                    }
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle()

        // The 40 px wide content is measured 45 wide, and the inner box sits 2 px in, half of the
        // extra 5 rounded down. The height stays 20.
        assertEquals(androidx.compose.ui.unit.IntSize(45, 20), outer)
        assertEquals(2f, innerX - outerX, 0f)
    }

    private fun touch(view: android.view.View, down: Long, action: Int, x: Float) {
        // All events of one swipe share the down time, so they form one gesture. y stays at 20
        // inside the 48 dp row.
        val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, 20f, 0)
        // The touchscreen source makes the events count as touch input.
        event.source = android.view.InputDevice.SOURCE_TOUCHSCREEN
        view.dispatchTouchEvent(event)
    }

    private fun swipe(view: android.view.View, from: Float, to: Float) {
        val down = SystemClock.uptimeMillis()
        val steps = 10
        touch(view, down, MotionEvent.ACTION_DOWN, from)
        for (i in 1..steps) {
            // Advances the looper and clock 16 ms between moves, about one frame each.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            val x = from + (to - from) * i / steps
            touch(view, down, MotionEvent.ACTION_MOVE, x)
        }
        // The pause puts half a second between the last move and the lift.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        touch(view, down, MotionEvent.ACTION_UP, to)
        // Two seconds let the dismiss or settle animation finish before the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
    }
}
