/*
 * Routes app log events into Logback, writing them both to a rolling file and to logcat. The first
 * setAppInfo call builds the Logback context, the file appender and the logcat appender, then
 * attaches both to the "server" logger. Later setAppInfo calls only log what changed in the app
 * info. log() hands each write to the injected executor, and the per-destination levels are
 * applied through the two injected filters. postLogFiles gzips the active log on the IO dispatcher
 * and then uploads every .gz file in the log directory, so setAppInfo must run before getLogFile
 * or postLogFiles touch the lateinit filesDir.
 */
package com.galvidex.unifiedlogger.logging

import android.content.Context

import androidx.lifecycle.Lifecycle

import ch.qos.logback.classic.Level as LogbackLevel
import ch.qos.logback.classic.Logger
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.android.LogcatAppender
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy
import ch.qos.logback.core.rolling.RollingFileAppender
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy

import com.galvidex.unifiedlogger.UploadCallback
import com.galvidex.unifiedlogger.util.ZipUploader
import com.galvidex.utilities.file.FileArchiver
import com.galvidex.utilities.file.FileHandler

import java.io.File
import java.io.FilenameFilter
import java.util.concurrent.ExecutorService
import java.util.logging.Level

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.slf4j.LoggerFactory

import toothpick.Lazy

/**
 * Both appenders and the stored app info live in this one scoped instance, so initialization has
 * to happen only once.
 */
@Singleton
internal class LogbackUnifiedLogger @Inject constructor(
    private val context: Context,
    private val loggerConfiguration: LoggerConfiguration,
    private val logcatFilter: UnifiedLoggerFilter,
    private val rollingFileFilter: UnifiedLoggerFilter,
    private val zipUploader: Lazy<ZipUploader>,
    private val fileArchiver: FileArchiver,
    private val fileHandler: FileHandler,
    @Named private val executor: ExecutorService
) : UnifiedLogger {

    /**
     * Stays null until initLogging runs, and doubles as the "already initialized" flag; every
     * write and level setter is skipped while it is null.
     */
    private var logger: Logger? = null

    /**
     * Always ends with a separator, so file names are appended to it directly.
     */
    private lateinit var filesDir: String
    /**
     * Holds the app info last seen, which is the baseline that logAppInfoChanges diffs against.
     */
    private lateinit var _appInfo: AppInfo
    /**
     * Starts as null, so the first reported state always differs and is logged.
     */
    private var lifecycleState: Lifecycle.State? = null

    private val logcatAppender = LogcatAppender()
    private val rollingFileAppender: RollingFileAppender<ILoggingEvent> = RollingFileAppender()
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    // Accepts only files whose last extension is .gz or .gzip
    private val filenameFilter = FilenameFilter { _, name ->
        name.substring(name.lastIndexOf("."), name.length).let {
            ".gz".equals(it, true) || ".gzip".equals(it, true)
        }
    }

    /**
     * Synchronized so that concurrent setAppInfo calls cannot both see a null logger and configure
     * the appenders twice.
     */
    @Synchronized
    private fun initLogging(appInfo: AppInfo) {
        if (logger != null) {
            logAppInfoChanges(appInfo)
            return
        }

        // The cast needs Logback Classic to be the SLF4J binding. The appenders below use a fresh
        // LoggerContext rather than this logger's own context.
        logger = LoggerFactory.getLogger("server") as Logger
        _appInfo = appInfo


        //Gather Directories
        val unifiedLoggerDirectory = File(context.filesDir, LOGGING_DIRECTORY)
        // Uses mkdir, which creates only the last directory level; the app's filesDir is its
        // parent.
        if (!unifiedLoggerDirectory.exists()) {
            unifiedLoggerDirectory.mkdir()
        }
        filesDir = "${unifiedLoggerDirectory.absolutePath}${File.separator}"

        //Build the main Logback Context
        val loggerContext = LoggerContext().apply {
            // The context is started before any component that references it is configured.
            start()
        }

        //Logback File Appender Configuration

        rollingFileAppender.apply {
            context = loggerContext
            // When append is false, the active file is truncated when the appender starts.
            isAppend = loggerConfiguration.append
            file = filesDir + APP_LOG_FILE_NAME

            // Despite the variable name, this trigger is size-based: it rolls once the active file
            // exceeds maxFileSize.
            val timeBasedTrigger: SizeBasedTriggeringPolicy<ILoggingEvent> = SizeBasedTriggeringPolicy<ILoggingEvent>().apply {
                setMaxFileSize(loggerConfiguration.maxFileSize)
                context = loggerContext
                start()
            }
            triggeringPolicy = timeBasedTrigger

            // Each roll shifts the archives by one index. With minIndex 1 and maxIndex 3, the
            // active file becomes appLogCSV.1.csv.gz, the old 1 becomes 2, and the old 3 is
            // deleted. The .gz suffix makes Logback gzip each archive.
            val timePolicy = FixedWindowRollingPolicy().apply {
                context = loggerContext
                // The policy reads the active file name from its parent appender, so the parent
                // must be set before start().
                setParent(rollingFileAppender)
                fileNamePattern = filesDir + APP_LOG_NAME_PATTERN
                minIndex = loggerConfiguration.minIndex
                maxIndex = loggerConfiguration.maxIndex
                start()
            }
            rollingPolicy = timePolicy
            encoder = StartedEventAppender().apply {
                layout = AppInfoSerializer(appInfo)
                start()
            }
            // Each appender has its own filter, so the file and logcat thresholds can differ from
            // each other and from the logger's level.
            addFilter(rollingFileFilter)
            start()
        }

        //Logback Logcat Appender Configuration
        PatternEncoder().apply {
            // Produces a leading space, the level, an ISO-style timestamp with zone offset, a pipe
            // and then the message.
            pattern = LOG_PATTERN
            context = loggerContext
            start()
        }.also {
            logcatAppender.encoder = it
        }
        logcatAppender.addFilter(logcatFilter)
        logcatAppender.start()

        //Activate our Logback Logger and Appender
        logger?.apply {
            // With additivity on, events also reach any appenders on this logger's ancestors.
            isAdditive = true
            addAppender(rollingFileAppender)
            addAppender(logcatAppender)
        }
    }

    /**
     * Maps java.util.logging levels onto SLF4J calls, with logEvent passed as the throwable
     * argument. FINE, CONFIG, ALL and even OFF all fall through to debug.
     */
    private fun writeLogEvent(logEvent: LogEvent, level: Level) {
        when (level) {
            Level.SEVERE -> logger?.error(logEvent.logMessage, logEvent)
            Level.WARNING -> logger?.warn(logEvent.logMessage, logEvent)
            Level.INFO -> logger?.info(logEvent.logMessage, logEvent)
            else -> logger?.debug(logEvent.logMessage, logEvent)
        }
    }

    //region Check for Startup Changes

    @Synchronized
    private fun logAppInfoChanges(appInfo: AppInfo) {
        // Each changed group of fields emits one error-level message, so it passes any filter set
        // below OFF.
        if (appInfo.installId != _appInfo.installId || appInfo.osVersion != _appInfo.osVersion) {
            val message = "OS or Install Changed: ${appInfo.osVersion}; Install ID: ${appInfo.installId}"
            logError(message)
        }

        if (appInfo.appVersion != _appInfo.appVersion || appInfo.appVersionCode != _appInfo.appVersionCode) {
            val message = "App Updated to ${appInfo.appVersion} (${appInfo.appVersionCode})"
            logError(message)
        }

        if (appInfo.userId != _appInfo.userId || appInfo.accountId != _appInfo.accountId) {
            val message = "User/Account Change Event - User: ${appInfo.userId} / Account: (${appInfo.accountId})"
            logError(message)
        }

        val permissions = appInfo.permissionGrants
        if (permissions != _appInfo.permissionGrants) {
            val message = "Updated Permissions Grants: [${permissions.joinToString(", ")}]"
            logError(message)
        }

        val cosPermissions = appInfo.cosGrants
        if (cosPermissions != _appInfo.cosGrants) {
            val message = "Updated COS Grants: [${cosPermissions.joinToString(", ")}]"
            logError(message)
        }

        // Updated only after every comparison, so each check runs against the previous values.
        _appInfo = appInfo
    }

    private fun logError(message: String) = logger?.error(message, LogEvent.LoggedException(message))

    //endregion

    private fun setGlobalLevel(level: Level) {
        // Sets the logger's own threshold, which applies before either appender filter. FINE and
        // finer map to DEBUG.
        logger?.apply {
            when (level) {
                Level.SEVERE -> setLevel(LogbackLevel.ERROR)
                Level.WARNING -> setLevel(LogbackLevel.WARN)
                Level.INFO -> setLevel(LogbackLevel.INFO)
                Level.OFF -> setLevel(LogbackLevel.OFF)
                else -> setLevel(LogbackLevel.DEBUG)
            }
        }
    }

    private fun setFileLevel(level: Level) {
        // The filter is changed only after initialization; calls made earlier are silently
        // dropped.
        logger?.apply {
            when (level) {
                Level.OFF -> rollingFileFilter.setLevel(LogbackLevel.OFF)
                Level.SEVERE -> rollingFileFilter.setLevel(LogbackLevel.ERROR)
                Level.WARNING -> rollingFileFilter.setLevel(LogbackLevel.WARN)
                Level.INFO -> rollingFileFilter.setLevel(LogbackLevel.INFO)
                else -> rollingFileFilter.setLevel(LogbackLevel.DEBUG)
            }
        }
    }

    private fun setLogcatLevel(level: Level) {
        // The same mapping as setFileLevel, applied to the logcat filter instead.
        logger?.apply {
            when (level) {
                Level.OFF -> logcatFilter.setLevel(LogbackLevel.OFF)
                Level.SEVERE -> logcatFilter.setLevel(LogbackLevel.ERROR)
                Level.WARNING -> logcatFilter.setLevel(LogbackLevel.WARN)
                Level.INFO -> logcatFilter.setLevel(LogbackLevel.INFO)
                else -> logcatFilter.setLevel(LogbackLevel.DEBUG)
            }
        }
    }

    //region ZipLogFiles
    private suspend fun zipLogFiles() = withContext(Dispatchers.IO) {
        val rawLogFilePath = filesDir + APP_LOG_FILE_NAME
        val zippedLogFilePath = filesDir + APP_ZIPPED_LOG_NAME

        val rawFile = File(rawLogFilePath)
        // File.length() also returns 0 for a missing file, so a log that was never written skips
        // archiving.
        if (rawFile.length() <= 0) {
            return@withContext logger?.info("Log file was empty last time.")
        }

        try {
            // The output is the index-0 name, which ends in .gz, so postLogFiles' filter picks it
            // up for upload.
            fileArchiver.archive(rawLogFilePath, zippedLogFilePath)
        } catch (e: IllegalArgumentException) {
            logger?.error(e.message)
        }
    }

    //endregion

    //region Public API

    companion object {
        private const val LOGGING_DIRECTORY = "logs"
        private const val APP_LOG_FILE_NAME = "appLogCSV.log"
        /**
         * Logback replaces %i with the window index.
         */
        private const val APP_LOG_NAME_PATTERN = "appLogCSV.%i.csv.gz"
        private const val APP_ZIPPED_LOG_NAME = "appLogCSV.0.csv.gz"
        private const val LOG_PATTERN = " %level %d{yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ}|%msg%n"
    }
    /**
     * Each listed type is applied in turn; an empty vararg changes nothing.
     */
    override fun setLevel(level: Level, vararg type: UnifiedLogger.LogType) {
        type.forEach {
            when (it) {
                UnifiedLogger.LogType.GLOBAL -> setGlobalLevel(level)
                UnifiedLogger.LogType.FILE -> setFileLevel(level)
                UnifiedLogger.LogType.LOGCAT -> setLogcatLevel(level)
            }
        }
    }

    /**
     * Throws UninitializedPropertyAccessException if setAppInfo has not run yet.
     */
    override fun getLogFile(): File = File(filesDir + APP_LOG_FILE_NAME)

    @Synchronized
    override fun onLifecycleStateChanged(state: Lifecycle.State) {
        // Repeated reports of the same state are ignored; only transitions are logged.
        if (state != lifecycleState) {
            logError("Application Lifecycle State: $state")
            lifecycleState = state
        }
    }

    override fun clearLog() {
        // Forces a roll, so the current contents move into the archive window and writing
        // continues in an empty active file.
        rollingFileAppender.rollover()
    }

    /**
     * Returns immediately; the write runs on the executor's thread.
     */
    override fun log(logEvent: LogEvent, level: Level) = executor.execute { writeLogEvent(logEvent, level) }

    override fun postLogFiles(
        uploadCallback: UploadCallback?,
        source: String
    ) {
        coroutineScope.launch {
            // Archiving finishes before the directory is listed, so the new archive is part of the
            // upload.
            zipLogFiles()


            // listFiles returns null if the directory is missing or cannot be read, and then
            // nothing is uploaded.
            File(filesDir).listFiles(filenameFilter)?.let {
                zipUploader.get().upload(it, uploadCallback)
            }
        }
    }

    /**
     * The first call initializes logging; each later call only diffs and logs the app info.
     */
    override fun setAppInfo(appInfo: AppInfo) {
        initLogging(appInfo)
    }

    //endregion

}
