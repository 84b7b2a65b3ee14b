/*
 * Covers three util classes against real Robolectric storage. LocalVideoChecker is checked against
 * rows written straight into MainDatabase and BSMRoomDatabase. FrameMetricsTrace is checked for an
 * on/off switch from an analytics preference and for a timeout, both seen through a logger that
 * captures messages. GoogleAdvertisingIdUseCase is checked for keeping the stored advertising id
 * when Play Services are missing. Tear-down closes both databases and deletes their files, so
 * inserted rows do not leak into the next test.
 */
package com.galvidex.textfree.call.util

import com.galvidex.textfree.call.closeWhenIdle
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import com.galvidex.common.bsms.db.database.BSMRoomDatabase
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.common.logger.LogAggregator
import com.galvidex.common.logger.PingerLogger
import com.galvidex.base.coroutines.CoroutineDispatcherProvider
import com.galvidex.common.store.preferences.AnalyticsPreferences
import com.galvidex.common.store.preferences.persistent.PersistentApplicationPreferences
import com.galvidex.textfree.call.logging.PingerBrazeLogger
import com.galvidex.textfree.call.util.providers.UiHandlerProvider
import com.galvidex.utilities.time.SystemTimeProvider
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import kotlinx.coroutines.asCoroutineDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class UtilCheckersTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        Toothpick.openScope(app).getInstance(MainDatabase::class.java).closeWhenIdle()
        Toothpick.openScope(app).getInstance(BSMRoomDatabase::class.java).closeWhenIdle()
        app.deleteDatabase(MainDatabase.NAME)
        app.deleteDatabase("bsm_db")
    }

    @Test
    fun videoCountsAsDownloadedOnlyWhenItsStoredPathStillHasAFile() {
        val kept = File(app.filesDir, "kept.mp4").apply { writeText("v") }
        val main = Toothpick.openScope(app).getInstance(MainDatabase::class.java).openHelper.writableDatabase
        // There are three cases. Row 1 points at a file that exists, row 2 at a path with no file
        // behind it, and row 3 has no path at all.
        for ((id, path) in listOf(1L to kept.path, 2L to File(app.filesDir, "gone.mp4").path, 3L to null)) {
            main.insert("conversation_item", 0, ContentValues().apply {
                // thread_id is stored as null explicitly. Only the id, the path and the video
                // media type carry the case.
                put("_id", id); put("local_media_path", path); put("media_type", "video"); putNull("thread_id")
            })
        }
        val bsm = Toothpick.openScope(app).getInstance(BSMRoomDatabase::class.java).openHelper.writableDatabase
        // This is the only bsm_message row. It shares _id 1 with a conversation_item row, but its
        // media_path is empty.
        bsm.insert("bsm_message", 0, ContentValues().apply { put("_id", 1L); put("backend_id", "m1"); put("media_path", "") })
        val checker = Toothpick.openScope(app).getInstance(LocalVideoChecker::class.java)

        // Only row 1 counts as downloaded. Row 2 fails because its file is missing, and row 3
        // fails because it has no path.
        assertTrue(checker.isVideoAlreadyDownloaded(false, 1))
        assertFalse(checker.isVideoAlreadyDownloaded(false, 2))
        assertFalse(checker.isVideoAlreadyDownloaded(false, 3))
        // With the first argument set to true, id 1 answers false even though conversation_item
        // row 1 has a file on disk. The other row with _id 1 is the bsm_message entry, whose
        // media_path is empty.
        assertFalse(checker.isVideoAlreadyDownloaded(true, 1))
    }

    /**
     * Every message the trace logs is appended here, and the assertions read the newest one with
     * last().
     */
    private val logged = mutableListOf<String>()

    /**
     * Each call builds a new trace over the real AnalyticsPreferences, so the preference committed
     * inside the test is seen by the next startTrace.
     */
    private fun frameTrace() = FrameMetricsTrace(
        object : PingerLogger() {
            override fun log(level: Level, message: String) {
                logged += message
            }
        },
        LogAggregator(), AnalyticsPreferences(app), UiHandlerProvider(), SystemTimeProvider()
    )

    @Test
    fun frameTracesRunOnlyWhenSwitchedOnAndAreDroppedAfterTheirTimeout() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val trace = frameTrace()

        // Tracing is off by default, so this start does nothing.
        trace.startTrace("open", activity)
        assertFalse(trace.isTracing)

        // commit() writes synchronously, so the switch is already on when startTrace runs on the
        // next line.
        app.getSharedPreferences(AnalyticsPreferences.PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit().putBoolean(AnalyticsPreferences.KEY_TRACING_ENABLED, true).commit()
        trace.startTrace("open", activity)
        assertTrue(trace.isTracing)
        trace.stopTrace()
        assertFalse(trace.isTracing)
        // The name is logged with an "Activity_" prefix. All three counts are 0 because no frames
        // were drawn between start and stop.
        assertEquals("Activity_open stopTrace overallFrames=0 slowFrames=0 frozenFrames=0", logged.last())

        trace.startTrace("scroll", activity)
        // Advancing the main looper by 10000 ms fires the trace's timeout. The trace is then
        // dropped without a stopTrace call.
        ShadowLooper.idleMainLooper(10_000, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertFalse(trace.isTracing)
        assertEquals("FrameMetricTrace went over timeout of 10000 ms with name Activity_scroll", logged.last())
    }

    @Test
    fun withoutPlayServicesTheAdvertisingIdIsNotReadAndTheSavedOneStays() {
        val preferences = Toothpick.openScope(app).getInstance(PersistentApplicationPreferences::class.java)
        preferences.advertisingId = "saved-id"
        val executor = Executors.newSingleThreadExecutor()
        // The io dispatcher is backed by a single-thread executor, so the test can wait on that
        // one thread for the use case's background work.
        val background = object : CoroutineDispatcherProvider() {
            override val io = executor.asCoroutineDispatcher()
        }
        val logger = PingerLogger()

        GoogleAdvertisingIdUseCase(preferences, logger, app, PingerBrazeLogger(logger), background)()
        // The single thread runs tasks in order. Waiting on an empty task therefore blocks until
        // the work queued before it has run.
        executor.submit { }.get()
        executor.shutdown()
        // awaitTermination returns false if the thread is still busy after 5 s, which fails the
        // test instead of letting it hang.
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS))

        // The advertising id was never read, so the value saved before the call is still there.
        assertEquals("saved-id", preferences.advertisingId)
    }
}
