// Stand-in: a call of the voice engine, which is not served here; only its id and its statistics' duration and call id.
package com.galvidex.voice

class PTAPICallBase(val callStatistics: CallStatistics, val callId: String = callStatistics.callId) {
    class CallStatistics(val callDurationSeconds: Long, val callId: String = "")
}
