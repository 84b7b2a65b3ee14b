// Stand-in: a call of the voice engine, which is not served here; only its statistics' duration.
package com.galvidex.voice

class PTAPICallBase(val callStatistics: CallStatistics) {
    class CallStatistics(val callDurationSeconds: Long)
}
