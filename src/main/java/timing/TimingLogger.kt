package timing

import android.os.SystemClock
import com.galvidex.common.logger.PingerLogger
import javax.inject.Inject

/**
 * Times the steps of one piece of work: each split is the time since the one before, and the
 * whole is logged at its end.
 */
class TimingLogger(private var subsystem: String, private var name: String) {

    private var start = SystemClock.elapsedRealtime()
    private val splits = mutableListOf<Pair<String, Long>>()

    val totalMillis: Long
        get() = (splits.lastOrNull()?.second ?: start) - start

    fun reset(subsystem: String, name: String) {
        this.subsystem = subsystem
        this.name = name
        reset()
    }

    fun reset() {
        start = SystemClock.elapsedRealtime()
        splits.clear()
    }

    fun addSplit(label: String) {
        splits.add(label to SystemClock.elapsedRealtime())
    }

    fun log(label: String) = addSplit(label)

    /** Starts timing anew under [subsystem] and [name]. */
    fun end(subsystem: String, name: String) = reset(subsystem, name)

    fun dumpToLog() {
        var previous = start
        val text = StringBuilder("$subsystem/$name: begin")
        for ((label, time) in splits) {
            text.append(", ").append(time - previous).append(" ms ").append(label)
            previous = time
        }
        PingerLogger.getInstance().info(text.append(", end: $totalMillis ms").toString())
    }
}

/**
 * Makes [TimingLogger]s.
 */
class TimingLoggerProvider @Inject constructor() {
    fun create(subsystem: String, name: String) = TimingLogger(subsystem, name)

    fun createLogger(subsystem: String, name: String) = create(subsystem, name)
}
