/*
 * View touch handler for the hidden support gesture: a press schedules a PingerLogoTimerTask on
 * the shared timer, and a release or cancel stops it.
 */
package com.galvidex.textfree.call.util.support

import android.view.MotionEvent
import android.view.View

import com.galvidex.common.util.TimerUtils

import navigation.HomeNavigation

class SupportTouchListener(private val supportNavigation: HomeNavigation, private val fastScreenSupportEnabled: Boolean) :
    View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                val timerTask = PingerLogoTimerTask(supportNavigation, fastScreenSupportEnabled)
                // The release branch finds the pending task through the view tag, so any other tag
                // on the view is overwritten.
                v?.tag = timerTask

                val delay = if (fastScreenSupportEnabled) 0L else 5000L
                TimerUtils.getSharedTimer().schedule(timerTask, delay)
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                (v?.tag as? PingerLogoTimerTask)?.cancel()
                v?.tag = null
            }
        }
        // Returns true for every event so the view keeps getting the rest of the gesture.
        return true
    }
}
