// Stand-in: the metrics aggregation service (durations, counters) that logs out-of-bounds timings.
// The service is not part of this build; nothing is aggregated, no bound is ever passed, timings and counters are dropped.
package com.galvidex.common.logger

import javax.inject.Inject

class LogAggregator @Inject constructor() {
    fun logIfOutOfBounds(duration: Long, resourceName: String, doLogEvent: (Long) -> Unit) {}

    fun logTiming(startTimeMs: Long, name: String) {}

    fun logCounter(count: Int, name: String) {}

    fun logDuration(startMillis: Long, eventName: String) {}

    fun logMetric(value: Float, name: String) {}
}
