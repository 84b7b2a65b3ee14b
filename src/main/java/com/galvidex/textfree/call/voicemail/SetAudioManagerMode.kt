package com.galvidex.textfree.call.voicemail

import android.media.AudioManager
import javax.inject.Inject

/**
 * Sets the audio manager's mode (one of AudioManager.MODE_*).
 */
class SetAudioManagerMode @Inject constructor() {
    fun execute(audioManager: AudioManager?, mode: Int) {
        audioManager?.mode = mode
    }
}
