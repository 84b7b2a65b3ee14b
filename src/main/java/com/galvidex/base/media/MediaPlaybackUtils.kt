package com.galvidex.base.media

import android.content.Context
import android.media.AudioManager
import android.view.KeyEvent
import com.galvidex.common.app.PingerApplication

/**
 * Controls the playback of other apps.
 */
object MediaPlaybackUtils {

    /**
     * Sends the media pause key, which pauses the player that holds the media session.
     */
    @JvmStatic
    fun pauseExternalPlayback() {
        val audioManager = PingerApplication.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE))
        audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE))
    }
}
