/*
 * Sends a video message through the video communications model against an in-process API server.
 * The item is first stored as an outgoing conversation item, then the model uploads the file and
 * posts the message, and its callback's outcome is queued in results. Tests check the friend's
 * received communication and uploaded bytes, the server id stored back in the row, the refusal of
 * a non-media file, and the stored failure after an upload to a stopped server. Database work runs
 * off the main thread through offMain.
 */
package com.galvidex.textfree.call.communications

import com.galvidex.textfree.call.closeWhenIdle
import android.app.Application
import android.os.Looper
import androidx.startup.InitializationProvider
import apiserver.ApiServer
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.common.config.PingerNetworkUserInfo
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.textfree.call.beans.ConversationItem
import com.galvidex.textfree.call.db.textfree.TextfreeGateway
import com.galvidex.textfree.call.util.helpers.SendMessageHelper
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class VideoMessageTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val scope get() = Toothpick.openScope(app)
    private lateinit var server: ApiServer
    private lateinit var myToken: String
    private lateinit var friendToken: String
    /**
     * A blocking queue lets a callback on any thread hand its result to the test thread waiting in
     * sendVideo.
     */
    private val results = LinkedBlockingQueue<String>()

    @Before
    fun setUp() {
        server = ApiServer().start(0)
        System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url())
        scope.getInstance(PingerNetworkUserInfo::class.java).setSessionToken(server.addAccount(ME).also { myToken = it })
        friendToken = server.addAccount(FRIEND)
        // The process lifecycle lets requests run while the app is in the foreground.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        Robolectric.buildActivity(android.app.Activity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY)
        scope.getInstance(MainDatabase::class.java).closeWhenIdle()
        app.deleteDatabase(MainDatabase.NAME)
    }

    /** Stores the picked video as an outgoing item to the friend and sends it; gives the first result heard. */
    private fun sendVideo(video: File): Pair<ConversationItem, String?> {
        // mediaUrl holds the local file path; the upload assertions below expect that file's
        // contents to reach the server.
        val item = ConversationItem(1, 2).apply {
            address = FRIEND
            messageText = "look"
            mediaUrl = video.path
        }
        // The item is stored before sending, because row() later reads it back by item.id.
        offMain { scope.getInstance(TextfreeGateway::class.java).insertConversationItems(listOf(item), false) }
        scope.getInstance(VideoCommunicationsModel::class.java).sendVideoMessage(item, object : BsmCommunicationsCallback {
            override fun onSuccess() {
                results.add("success")
            }

            override fun onError(errorCode: Int) {
                results.add("error $errorCode")
            }
        }, scope.getInstance(SendMessageHelper::class.java))
        // poll waits up to 30 seconds and yields null if no callback came, which then fails the
        // caller's assertion.
        return item to results.poll(30, TimeUnit.SECONDS)
    }

    /** Room refuses the main thread. */
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(block)).get()

    /**
     * Returns server id, state, error code and error message in that order, so a whole row is
     * checked with one equality; moveToFirst assumes the row exists.
     */
    private fun row(item: ConversationItem): List<Any?> = offMain {
        scope.getInstance(MainDatabase::class.java).openHelper.readableDatabase.query(
            "SELECT server_external_id, message_state, error_code, error_message FROM conversation_item WHERE _id = ?",
            arrayOf<Any>(item.id)
        ).use { it.moveToFirst(); listOf(it.getString(0), it.getInt(1), it.getInt(2), it.getString(3)) }
    }

    @Test
    fun aPickedVideoIsUploadedAndSentToTheFriend() {
        val picked = File(app.cacheDir, "picked.mp4").apply { writeText("video") }

        val (item, result) = sendVideo(picked)

        assertEquals("success", result)
        val received = server.communications(friendToken).single()
        assertEquals("look", received["text"])
        @Suppress("UNCHECKED_CAST")
        val url = ((received["media"] as Map<String, Map<String, List<Map<String, Any>>>>)["video"]!!["resolutions"]!!
            .single()["url"]) as String
        // The server must hold exactly the bytes written to the picked file.
        assertEquals("video", String(server.upload(url)))
        // The id the server gives the sent message must be stored as the row's server_external_id.
        assertEquals(server.communications(myToken).single()["id"], row(item)[0])
        // The picked video was a temporary copy.
        assertFalse(picked.exists())
    }

    @Test
    fun aFileThatIsNoMediaFailsWith1408() {
        val (_, result) = sendVideo(File(app.cacheDir, "notes.txt").apply { writeText("text") })

        assertEquals("error 1408", result)
        // The refused file never reaches the friend.
        assertEquals(emptyList<Any>(), server.communications(friendToken))
    }

    @Test
    fun aFailedUploadMarksTheVideoFailed() {
        // The app still asks the stopped server's address.
        server.stop()
        // A fresh server is assigned so that tearDown's stop() still acts on a running one.
        server = ApiServer().start(0)

        val (item, result) = sendVideo(File(app.filesDir, "picked.mp4").apply { writeText("video") })

        assertEquals("error -2", result)
        // The row keeps an empty server id, state 15, the same -2 error code the callback
        // reported, and the error message "video".
        assertEquals(listOf("", 15, -2, "video"), row(item))
    }

    private companion object {
        const val ME = "5550000001"
        const val FRIEND = "5550000002"
    }
}
