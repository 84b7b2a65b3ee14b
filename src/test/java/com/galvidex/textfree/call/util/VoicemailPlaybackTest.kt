/*
 * Drives VoicemailController against a local HttpServer, which serves 64 zero bytes at /vm.mp3 and
 * answers 404 for any other path. Each test collects every PlayerState passed to its control. It
 * also collects the message ids that RequestService delivers for the ids the test registered.
 * runUntil alternately idles the main looper and sleeps, so work finished on other threads can
 * post its results and be delivered. Tear-down stops the server and resets Toothpick.
 */
package com.galvidex.textfree.call.util

import android.app.Application
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Looper
import android.os.Message
import com.galvidex.common.messaging.RequestListener
import com.galvidex.common.messaging.RequestService
import com.galvidex.common.net.requests.Request
import com.galvidex.textfree.call.voicemail.AudioMode
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class VoicemailPlaybackTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val states = mutableListOf<AudioPlayerControl.PlayerState>()
    private val requests = mutableListOf<Int>()

    // Serves the voicemail /vm.mp3; other paths are not found.
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val found = exchange.requestURI.path == "/vm.mp3"
            // A length of -1 sends the 404 with no body. The 200 response declares exactly the 64
            // bytes written below.
            exchange.sendResponseHeaders(if (found) 200 else 404, if (found) 64 else -1)
            if (found) exchange.responseBody.write(ByteArray(64))
            exchange.close()
        }
        start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        Toothpick.reset()
    }

    /**
     * The control records state changes only. Progress updates are ignored.
     */
    private fun control(path: String) = object : AudioPlayerControl {
        override fun getAudioUrl() = "http://127.0.0.1:${server.address.port}$path"
        override fun getUrl() = getAudioUrl()
        override fun onStateChanged(state: AudioPlayerControl.PlayerState) {
            states += state
        }
        override fun onProgressChanged(duration: Int, position: Int) {}
    }

    private fun listenTo(vararg ids: Int) {
        val requestService = Toothpick.openScope(app).getInstance(RequestService::class.java)
        val listener = object : RequestListener {
            override fun onRequestCompleted(req: Request, message: Message) {
                requests += message.what
            }
        }
        // A single listener is registered for each id, so requests lists the ids in the order they
        // were delivered.
        ids.forEach { requestService.registerListener(it, listener, Int.MIN_VALUE) }
    }

    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // After 10 s the loop gives up without failing. The assertions that follow report whatever
        // was collected.
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aVoicemailIsDownloadedPlayedOnTheChosenOutputAndReportedFinished() {
        // Every data source is reported as 1000 ms long, so playback can run to its end within the
        // test.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }
        listenTo(2223)
        val voicemail = Toothpick.openScope(app).getInstance(VoicemailController::class.java)

        // Toggling before playback selects the headset output. The assertions check that this
        // means communication mode with the speakerphone off.
        voicemail.toggleAudioMode()
        voicemail.startPlayback(control("/vm.mp3"), 0)
        runUntil { AudioPlayerControl.PlayerState.PLAYING in states }

        val audioManager = app.getSystemService(AudioManager::class.java)
        assertEquals(AudioMode.HEADSET, voicemail.audioMode.value)
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.mode)
        assertFalse(audioManager.isSpeakerphoneOn)

        // Idling 1500 ms of main-looper time runs past the 1000 ms length, so playback finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        runUntil { 2223 in requests }
        assertEquals(listOf(AudioPlayerControl.PlayerState.DOWNLOADING, AudioPlayerControl.PlayerState.PLAYING,
            AudioPlayerControl.PlayerState.STOPPED), states)
        // 2223 is delivered exactly once, after the state sequence DOWNLOADING, PLAYING, STOPPED.
        assertEquals(listOf(2223), requests)
    }

    @Test
    fun aVoicemailThatCannotBeFetchedWhileOfflineStopsAndIsReportedAsNoConnection() {
        // A null active network makes the device look offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // All three ids are registered, but only 2151 is expected. This checks that the other two
        // are not delivered in this case.
        listenTo(2151, 2211, 2204)
        val voicemail = Toothpick.openScope(app).getInstance(VoicemailController::class.java)

        // This path gets a 404 from the server, so the download cannot succeed.
        voicemail.startPlayback(control("/gone.mp3"), 0)
        runUntil { requests.isNotEmpty() }

        assertEquals(listOf(AudioPlayerControl.PlayerState.DOWNLOADING, AudioPlayerControl.PlayerState.STOPPED), states)
        assertEquals(listOf(2151), requests)
    }
}
