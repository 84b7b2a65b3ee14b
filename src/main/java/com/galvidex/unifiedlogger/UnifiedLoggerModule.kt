package com.galvidex.unifiedlogger

import ch.qos.logback.core.util.FileSize
import com.galvidex.unifiedlogger.logging.LogbackUnifiedLogger
import com.galvidex.unifiedlogger.logging.LoggerConfiguration
import com.galvidex.unifiedlogger.logging.UnifiedLogger
import com.galvidex.unifiedlogger.logging.UnifiedLoggerFilter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import toothpick.config.Module

/**
 * The unified logger's bindings: one Logback logger for the scope, its rolling-file settings, a
 * filter of its own for logcat and for the file, and the one thread that writes the events.
 */
class UnifiedLoggerModule private constructor() : Module() {
    init {
        bind(UnifiedLogger::class.java).to(LogbackUnifiedLogger::class.java)
        bind(LoggerConfiguration::class.java)
            .toInstance(LoggerConfiguration(append = true, maxFileSize = FileSize.valueOf("5MB"), minIndex = 1, maxIndex = 5))
        bind(UnifiedLoggerFilter::class.java).toProviderInstance { UnifiedLoggerFilter() }
        bind(ExecutorService::class.java).withName("").toInstance(Executors.newSingleThreadExecutor())
    }

    companion object {
        @JvmStatic
        fun create(): Module = UnifiedLoggerModule()
    }
}
