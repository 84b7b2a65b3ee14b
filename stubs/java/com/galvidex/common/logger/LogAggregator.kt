// Stand-in: the metrics aggregation service (durations, counters) that logs out-of-bounds timings.
// The service is not part of this build; nothing is aggregated and no bound is ever passed.
package com.galvidex.common.logger

import javax.inject.Inject

class LogAggregator @Inject constructor() {
    fun logIfOutOfBounds(duration: Long, resourceName: String, doLogEvent: (Long) -> Unit) {}

    fun logDuration(startMillis: Long, eventName: String) {}
}
