/*
 * Keeps a running count and total of sync durations and logs the running average after each sync.
 */
package com.galvidex.textfree.call.util.communication

import com.galvidex.common.logger.PingerLogger
import javax.inject.Inject
import javax.inject.Singleton
import timing.TimingLogger

/**
 * Adds up how long the communications syncs took.
 */
@Singleton
class CommunicationsTimingAgregator @Inject constructor(private val pingerLogger: PingerLogger) {
    private var count = 0
    private var totalMillis = 0L

    /**
     * Synchronized so that count and total change together. Integer division truncates the
     * average; for example, a total of 250 ms over 3 syncs logs 83 ms.
     */
    @Synchronized
    fun add(timingLogger: TimingLogger) {
        count++
        totalMillis += timingLogger.totalMillis
        pingerLogger.info("Communications syncs: $count, average ${totalMillis / count} ms")
    }

    fun record(timingLogger: TimingLogger) = add(timingLogger)
}
