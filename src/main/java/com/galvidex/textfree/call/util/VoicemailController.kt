/*
 * Controls voicemail playback through NativeAudioPlayerController and tracks the output route in a
 * StateFlow that starts at SPEAKER. On construction it registers with RequestService for three
 * message codes and logs an analytics event when each completes; unregister removes the listener.
 * A private playing flag decides whether route changes reach the player at once.
 */
package com.galvidex.textfree.call.util

import android.os.Message
import com.galvidex.analytics.Analytics
import com.galvidex.analytics.firebase.provider.Firebase
import com.galvidex.common.messaging.MessageProvider
import com.galvidex.common.messaging.RequestListener
import com.galvidex.common.messaging.RequestService
import com.galvidex.common.net.requests.Request
import com.galvidex.textfree.call.voicemail.AudioMode
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Singleton
class VoicemailController @Inject constructor(
    private val requestService: RequestService,
    private val analytics: Analytics,
    private val messageProvider: MessageProvider,
    private val nativeAudioPlayerController: NativeAudioPlayerController
) : RequestListener {

    /**
     * Only this class writes the route; other code observes it through audioMode.
     */
    private val audioModeState = MutableStateFlow(AudioMode.SPEAKER)

    init {
        // Listen for voicemail playback results and errors
        requestService.registerListener(2211, this, Int.MIN_VALUE)
        requestService.registerListener(2223, this, Int.MIN_VALUE)
        requestService.registerListener(2151, this, Int.MIN_VALUE)
    }

    private var playing = false
    val audioMode: StateFlow<AudioMode> = audioModeState

    fun unregister() {
        requestService.unregisterListener(this)
    }

    fun stopPlayback() {
        playing = false
        nativeAudioPlayerController.pausePlayback()
    }

    /**
     * Before playback it sends a message with code 2074 carrying the URL, which is null when
     * audioPlayerVO is null. The current route is applied before playMediaAt, so playback starts
     * on that route.
     */
    fun startPlayback(audioPlayerVO: AudioPlayerControl?, position: Int) {
        val m = messageProvider.obtainMessage()
        m.what = 2074
        m.obj = audioPlayerVO?.getUrl()
        requestService.sendMessage(m)
        playing = true
        nativeAudioPlayerController.setAudioMode(audioMode.value)
        nativeAudioPlayerController.playMediaAt(audioPlayerVO, position)
    }

    /**
     * Unlike stopPlayback, this leaves playing set, so toggleAudioMode still forwards route
     * changes while paused.
     */
    fun pausePlayback() {
        nativeAudioPlayerController.pausePlayback()
    }

    fun seekTo(position: Int) {
        nativeAudioPlayerController.seekTo(position)
    }

    /**
     * Changes only the state; the player is not told, unlike in toggleAudioMode.
     */
    fun setAudioMode(mode: AudioMode) {
        audioModeState.value = mode
    }

    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    /**
     * Any value other than HEADSET becomes HEADSET, so the route flips from SPEAKER to HEADSET and
     * back.
     */
    fun toggleAudioMode() {
        audioModeState.value =
            if (audioMode.value == AudioMode.HEADSET) AudioMode.SPEAKER
            else AudioMode.HEADSET

        if (playing) {
            nativeAudioPlayerController.setAudioMode(audioMode.value)
        }
    }

    override fun onRequestCompleted(req: Request, message: Message) {
        when (message.what) {
            2151 -> {
                analytics.event("audio_playback_error").into(Firebase)
                    .param("type", "no internet connection")
                    .log()
            }

            2223 -> {
                analytics.event("voicemail_finished").into(Firebase).log()
            }

            2211 -> {
                analytics.event("audio_playback_error").into(Firebase)
                    .param("type", 404)
                    .log()
            }
        }
    }
}
