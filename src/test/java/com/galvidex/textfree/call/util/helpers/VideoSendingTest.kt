/*
 * Checks that SendMessageHelper.getVideoFiles copies a picked video into files/videos/sent, as
 * <id>_HD.mp4 and <id>_LOW.mp4, and saves a progress value for that id. Under Robolectric both
 * output files keep the original content. If the low-res file cannot be written, the HD file is
 * returned in both places. If the source cannot be read, no files are returned.
 */
package com.galvidex.textfree.call.util.helpers

import android.app.Application
import com.galvidex.common.store.preferences.ProgressPreferences
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class VideoSendingTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    private fun sendMessageHelper(): SendMessageHelper =
        Toothpick.openScope(app).getInstance(PingerSendMessageHelper::class.java)

    @After
    fun tearDown() {
        Toothpick.reset()
    }

    @Test
    fun aVideoIsPreparedAsItsHdAndLowResFilesUpToTheUploadsProgress() {
        val original = File(app.cacheDir, "picked.mp4").apply { writeText("video") }

        val files = sendMessageHelper().getVideoFiles(original.path, 12L)

        val sent = File(app.filesDir, "videos/sent")
        assertEquals(listOf(File(sent, "12_HD.mp4"), File(sent, "12_LOW.mp4")), files)
        assertTrue(files.all { it.readText() == "video" })
        // After preparing the files, progress 40 is stored under the message id 12.
        assertEquals(40, Toothpick.openScope(app).getInstance(ProgressPreferences::class.java).getProgress(12L))
    }

    @Test
    fun aFailedLowResCompressionSendsTheHdFileAlone() {
        val original = File(app.cacheDir, "picked.mp4").apply { writeText("video") }
        // A directory now sits at the LOW file's path, so that file cannot be written.
        File(app.filesDir, "videos/sent/14_LOW.mp4").mkdirs()

        val files = sendMessageHelper().getVideoFiles(original.path, 14L)

        val hd = File(app.filesDir, "videos/sent/14_HD.mp4")
        // The HD file fills both slots of the list when the low-res step fails.
        assertEquals(listOf(hd, hd), files)
    }

    @Test
    fun aVideoThatCannotBeReadGivesNoFiles() {
        // The source file was never created, so the result is an empty list.
        assertEquals(emptyList<File>(), sendMessageHelper().getVideoFiles(File(app.cacheDir, "gone.mp4").path, 13L))
    }
}
