package com.galvidex.unifiedlogger.logging

import androidx.lifecycle.Lifecycle
import com.galvidex.unifiedlogger.UploadCallback
import java.io.File
import java.util.logging.Level

/**
 * One log for the whole app, written to logcat and to a rolling file that can be uploaded.
 */
interface UnifiedLogger {

    enum class LogType {
        GLOBAL,
        FILE,
        LOGCAT
    }

    fun setLevel(level: Level, vararg type: LogType)

    fun getLogFile(): File

    /** The folder the log files are written in. */
    fun getLogDirectory(): File = getLogFile().parentFile ?: getLogFile()

    fun onLifecycleStateChanged(state: Lifecycle.State)

    fun clearLog()

    fun log(logEvent: LogEvent, level: Level)

    fun postLogFiles(uploadCallback: UploadCallback?, source: String)

    fun setAppInfo(appInfo: AppInfo)
}
