package com.galvidex.adlib.managers

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.galvidex.adlib.util.helpers.ActivityNameFormatter
import com.galvidex.adlib.util.helpers.AdlibLogger
import helpers.ActivityHelper
import tracking.ActivityTracker

/**
 * Observes the lifecycle of an [Activity] and forwards its events to the [ActivityTracker].
 */
class AdlibActivityLifecycleObserver(
        private val activity: Activity
) : LifecycleObserver {

    /**
     * Shared by all observers. The last ON_START wins: when activity A starts B, B's ON_START runs
     * before A's ON_STOP, so this holds B even while A is still stopping.
     */
    companion object {

        /**
         * Reference to the last [Activity] to call the ON_START flag.
         *
         * This could be the currently foregrounded [Activity] or a backgrounded [Activity] which
         * hasn't yet been fully destroyed.
         */
        private var currentActivity: Activity? = null

        /**
         * Get the reference to the last [Activity] to call the onStart flag.
         *
         * The returned [Activity] may be backgrounded.
         *
         * @return The last started [Activity], or null before the first start or once it is destroyed.
         */
        @JvmStatic
        fun getCurrentActivity(): Activity? {
            return currentActivity
        }
    }

    /**
     * Each observer is bound to one activity at construction, so every handler reports that same
     * instance.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        ActivityTracker.getInstance().pause(activity)
        AdlibLogger.log("[OnActivityPause=${ActivityNameFormatter.format(activity)}]")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        ActivityTracker.getInstance().resume(activity)
        ActivityHelper.reset()
        AdlibLogger.log("[OnActivityResume=${ActivityNameFormatter.format(activity)}]")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Set before the tracker is told, so code run from start() already sees this activity as
        // current.
        currentActivity = activity
        ActivityTracker.getInstance().start(activity)
        AdlibLogger.log("[OnActivityStart=${ActivityNameFormatter.format(activity)}]")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        ActivityTracker.getInstance().stop(activity)
        AdlibLogger.log("[OnActivityStop=${ActivityNameFormatter.format(activity)}]")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (currentActivity === activity) {
            currentActivity = null
        }
    }
}
