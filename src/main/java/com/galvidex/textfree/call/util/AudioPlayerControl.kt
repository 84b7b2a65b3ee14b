package com.galvidex.textfree.call.util

/**
 * A piece of audio the player plays, told of the player's state and progress.
 */
interface AudioPlayerControl {

    enum class PlayerState {
        DOWNLOADING,
        PLAYING,
        PAUSED,
        STOPPED
    }

    /** The address the audio is downloaded from. */
    fun getAudioUrl(): String?

    /** The address of the item, sent to the request service when playback starts. */
    fun getUrl(): String?

    fun onStateChanged(state: PlayerState)

    fun onProgressChanged(duration: Int, position: Int)
}
