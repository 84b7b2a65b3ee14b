package com.galvidex.utilities.time

import android.os.SystemClock
import dv.DebugLog
import javax.inject.Inject

/**
 * Logs how long the steps of a task take: [begin] starts the clock for a tag, each [mark] logs the
 * time since the previous mark and since the beginning.
 */
class TimeLogger @Inject constructor() {

    private var tag = ""
    private var beginTime = 0L
    private var lastTime = 0L

    fun begin(tag: String) {
        this.tag = tag
        beginTime = SystemClock.elapsedRealtime()
        lastTime = beginTime
    }

    fun mark(label: String) {
        val now = SystemClock.elapsedRealtime()
        DebugLog.info("$tag: $label +${now - lastTime} ms (${now - beginTime} ms)")
        lastTime = now
    }
}
