/*
 * Exercises LogbackUnifiedLogger on a real files directory. The logger is given a single-thread
 * executor and a fake ZipUploader that records the files it gets and releases a latch. logAndWait
 * queues an empty task after each log call, so the event has been handled before the file is read.
 * Tear-down stops the executor and deletes files/logs, so each test starts with no log file.
 */
package com.galvidex.unifiedlogger.logging

import android.content.Context
import ch.qos.logback.core.util.FileSize
import com.galvidex.unifiedlogger.UploadCallback
import com.galvidex.unifiedlogger.util.ZipUploader
import com.galvidex.utilities.file.FileArchiver
import com.galvidex.utilities.file.FileHandler
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LogbackUnifiedLoggerTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val executor = Executors.newSingleThreadExecutor()
    private val uploaded = mutableListOf<File>()
    /**
     * The latch is released by the first upload call. The upload test waits on it.
     */
    private val uploadDone = CountDownLatch(1)
    private val uploader = object : ZipUploader {
        override fun upload(files: Array<File>, uploadCallback: UploadCallback?) {
            uploaded += files
            uploadDone.countDown()
        }
    }

    private val logger = LogbackUnifiedLogger(
        context,
        LoggerConfiguration(append = true, maxFileSize = FileSize.valueOf("1MB"), minIndex = 1, maxIndex = 3),
        UnifiedLoggerFilter(),
        UnifiedLoggerFilter(),
        { uploader },
        FileArchiver(),
        FileHandler(),
        executor
    )

    private val appInfo = AppInfo("install-1", "15", "1.0", 10, "user-1", "acct-1", listOf("CAMERA"), emptyList())

    @After
    fun tearDown() {
        executor.shutdownNow()
        File(context.filesDir, "logs").deleteRecursively()
    }

    private fun logAndWait(message: String, level: Level) {
        logger.log(LogEvent(message), level)
        // The single thread runs tasks in order, so this get returns only after the log task
        // queued before it. The 5 s timeout stops a stuck writer from hanging the test.
        executor.submit {}.get(5, TimeUnit.SECONDS)
    }

    @Test
    fun writesTheLogFileWithAppInfoAndEvents() {
        logger.setAppInfo(appInfo)
        logAndWait("first message", Level.INFO)

        val text = logger.getLogFile().readText()
        // The install id from AppInfo appears in the file, which shows the app info is written
        // there.
        assertTrue(text, text.contains("install-1"))
        assertTrue(text, text.contains("INFO") && text.contains("first message"))
    }

    @Test
    fun fileLevelFiltersLowerEvents() {
        logger.setAppInfo(appInfo)
        // The level is raised for the FILE log type only. INFO events are then left out of the
        // file, while WARNING events still reach it.
        logger.setLevel(Level.WARNING, UnifiedLogger.LogType.FILE)
        logAndWait("quiet info", Level.INFO)
        logAndWait("loud warning", Level.WARNING)

        val text = logger.getLogFile().readText()
        assertFalse(text, text.contains("quiet info"))
        assertTrue(text, text.contains("loud warning"))
    }

    @Test
    fun changedAppInfoAndLifecycleAreLogged() {
        logger.setAppInfo(appInfo)
        logger.setAppInfo(appInfo.copy(appVersion = "1.1", appVersionCode = 11))
        logger.onLifecycleStateChanged(androidx.lifecycle.Lifecycle.State.RESUMED)
        logger.onLifecycleStateChanged(androidx.lifecycle.Lifecycle.State.RESUMED)

        val lines = logger.getLogFile().readLines()
        // Setting a different version writes one update line, in the form "App Updated to
        // <version> (<code>)".
        assertEquals(1, lines.count { it.contains("App Updated to 1.1 (11)") })
        // The same lifecycle state reported twice produces a single line.
        assertEquals(1, lines.count { it.contains("Application Lifecycle State: RESUMED") })
    }

    @Test
    fun postLogFilesArchivesTheLogAndUploadsTheArchives() {
        logger.setAppInfo(appInfo)
        logAndWait("to upload", Level.SEVERE)

        // There is no callback, so the test learns of the upload only through the fake uploader
        // and its latch.
        logger.postLogFiles(null, "test")

        assertTrue(uploadDone.await(10, TimeUnit.SECONDS))
        // The live log is archived as a single gzip file named appLogCSV.0.csv.gz, and that file
        // is what the uploader receives.
        assertEquals(listOf("appLogCSV.0.csv.gz"), uploaded.map { it.name })
        val unzipped = java.util.zip.GZIPInputStream(uploaded.single().inputStream()).bufferedReader().readText()
        assertTrue(unzipped, unzipped.contains("to upload"))
    }
}
