package com.galvidex.textfree.call.voicemail

import android.media.AudioManager
import javax.inject.Inject

/**
 * Routes played audio: SPEAKER plays on the loudspeaker unless a headset is plugged; HEADSET plays
 * on the earpiece (or the headset), as a call does.
 */
class UpdateAudioType @Inject constructor() {
    fun execute(audioManager: AudioManager?, audioMode: AudioMode, useHeadset: Boolean) {
        audioManager ?: return
        audioManager.mode = if (audioMode == AudioMode.HEADSET) AudioManager.MODE_IN_COMMUNICATION else AudioManager.MODE_NORMAL
        audioManager.isSpeakerphoneOn = audioMode == AudioMode.SPEAKER && !useHeadset
    }
}
