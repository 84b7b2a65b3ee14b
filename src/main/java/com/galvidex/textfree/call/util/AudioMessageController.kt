package com.galvidex.textfree.call.util

import javax.inject.Inject
import javax.inject.Singleton

/** Plays the conversation's audio messages, one at a time, through [NativeAudioPlayerController]. */
@Singleton
class AudioMessageController @Inject constructor(private val nativeAudioPlayerController: NativeAudioPlayerController) {

    /** Plays [playerControl]'s audio from [progress] (milliseconds), telling it of the player's state. */
    fun play(playerControl: AudioPlayerControl?, progress: Int) = nativeAudioPlayerController.playMediaAt(playerControl, progress)

    fun pause() = nativeAudioPlayerController.pausePlayback()

    fun stop() = nativeAudioPlayerController.stopPlayback()

    fun stopPlayback() = stop()
}
