package com.galvidex.textfree.call.util.helpers

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import javax.inject.Inject

/**
 * Takes the audio focus from other players while the app plays audio, and gives it back.
 */
class NativePlayerHelper @Inject constructor(context: Context) {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).build()

    fun requestAudioFocus() {
        audioManager.requestAudioFocus(focusRequest)
    }

    fun abandonAudioFocus() {
        audioManager.abandonAudioFocusRequest(focusRequest)
    }

    /** Pauses the music that plays (by taking the audio focus from it). */
    fun pauseMusic() = requestAudioFocus()

    fun resumeMusic() = abandonAudioFocus()
}
