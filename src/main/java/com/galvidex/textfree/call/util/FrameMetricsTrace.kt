/*
 * Measures how smoothly an activity renders between startTrace and stopTrace, and reports the
 * total, slow and frozen frame counts with a timing. Each report uses a name made from the
 * activity class and a caller label. startTrace attaches a FrameMetricsAggregator to the activity
 * and posts a timeout on the UI handler. stopTrace cancels that timeout, reads the frame-duration
 * histogram and sends counters and the start time to the log aggregator. If stopTrace does not
 * arrive before the timeout, the trace is dropped without a report, and only one trace is held at
 * a time.
 */
package com.galvidex.textfree.call.util

import android.app.Activity
import androidx.core.app.FrameMetricsAggregator
import com.galvidex.common.logger.LogAggregator
import com.galvidex.common.logger.PingerLogger
import com.galvidex.common.store.preferences.AnalyticsPreferences
import com.galvidex.textfree.call.util.providers.UiHandlerProvider
import com.galvidex.utilities.time.SystemTimeProvider
import java.util.logging.Level
import javax.inject.Inject

class FrameMetricsTrace @Inject constructor(
    private val pingerLogger: PingerLogger,
    private val logAggregator: LogAggregator,
    private val analyticsPreferences: AnalyticsPreferences,
    private val uiHandlerProvider: UiHandlerProvider,
    private val timeProvider: SystemTimeProvider
) {
    private var frameMetrics: FrameMetricsAggregator? = null
    private var startTimeMs: Long? = null
    private var traceName: String = ""

    private val timeoutRunnable = Runnable {
        onTimeout()
    }

    private fun onTimeout() {
        pingerLogger.logMessage("FrameMetricTrace went over timeout of $TIMEOUT_MS ms with name $traceName")
        clearFrameMetrics()
    }

    private fun clearFrameMetrics() {
        frameMetrics?.stop()
        frameMetrics = null
        startTimeMs = null
    }

    val isTracing: Boolean
        get() {
            // A trace counts as running while a start time is held, and both stopTrace and the
            // timeout clear it.
            return startTimeMs != null
        }

    fun startTrace(name: String, activity: Activity) {
        // The active trace reports its results before its state is replaced, even when tracing is
        // now disabled and no new trace starts.
        if (isTracing) {
            stopTrace()
        }
        if (analyticsPreferences.isTracingEnabled()) {
            uiHandlerProvider.getHandler().postDelayed(timeoutRunnable, TIMEOUT_MS)
            traceName = activity.javaClass.getSimpleName() + "_" + name
            pingerLogger.log(Level.INFO, "startTraceWithFrame trace=$name")
            startTimeMs = timeProvider.currentTimeMillis()
            frameMetrics = FrameMetricsAggregator(FrameMetricsAggregator.TOTAL_DURATION).apply {
                add(activity)
            }
        }
    }

    fun stopTrace() {
        uiHandlerProvider.getHandler().removeCallbacks(timeoutRunnable)
        frameMetrics?.let {
            var overallFrames = 0
            var slowFrames = 0
            var frozenFrames = 0
            // Each key is a frame duration in milliseconds and each value is the number of frames
            // of that length. A key of 20 with value 3 adds 3 to the slow and overall counts,
            // while a key of 800 adds to frozen instead.
            it.stop()?.get(FrameMetricsAggregator.TOTAL_INDEX)?.let { metricsSparseArray ->
                for (i in 0 until metricsSparseArray.size()) {
                    val frame = metricsSparseArray.keyAt(i)
                    if (frame > FROZEN_FRAME_THRESHOLD_MS) {
                        frozenFrames += metricsSparseArray.valueAt(i)
                    } else if (frame > SLOW_FRAME_THRESHOLD_MS) {
                        slowFrames += metricsSparseArray.valueAt(i)
                    }
                    overallFrames += metricsSparseArray.valueAt(i)
                }
                pingerLogger.log(
                    Level.INFO,
                    "$traceName stopTrace overallFrames=$overallFrames slowFrames=$slowFrames frozenFrames=$frozenFrames"
                )
            }
            // The counters are sent even when stop returned no data, and in that case all three
            // are zero.
            logAggregator.logCounter(overallFrames, "$traceName.counter_frames")
            logAggregator.logCounter(slowFrames, "$traceName.counter_slow_frames")
            logAggregator.logCounter(frozenFrames, "$traceName.counter_frozen_frames")
            frameMetrics = null
        }

        startTimeMs?.let {
            logAggregator.logTiming(it, traceName)
            startTimeMs = null
        }
    }

    companion object {
        // How long a trace may run before it is discarded.
        private var TIMEOUT_MS: Long = 10000
        private const val FROZEN_FRAME_THRESHOLD_MS = 700
        private const val SLOW_FRAME_THRESHOLD_MS = 16
    }
}
