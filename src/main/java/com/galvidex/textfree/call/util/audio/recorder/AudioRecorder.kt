package com.galvidex.textfree.call.util.audio.recorder

import android.app.Application
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import audiorecording.AudioRecordingListener
import java.io.File
import java.util.Collections
import java.util.WeakHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Records audio messages from the microphone (AAC in an MPEG-4 file, in the app's cache) and tells its listeners of
 * each second recorded and of the recording's end. Listeners are held weakly: a screen that is gone hears nothing.
 */
@Singleton
class AudioRecorder @Inject constructor(private val application: Application) {

    private val listeners: MutableSet<AudioRecordingListener> = Collections.newSetFromMap(WeakHashMap())
    private val handler = Handler(Looper.getMainLooper())
    private var mediaRecorder: MediaRecorder? = null
    private var filePath: String? = null
    private var startedAt = 0L

    private val tick = object : Runnable {
        override fun run() {
            listeners.toList().forEach { it.onRecordingTick(SystemClock.elapsedRealtime() - startedAt) }
            handler.postDelayed(this, TICK_MILLIS)
        }
    }

    val isRecording: Boolean get() = mediaRecorder != null

    fun addListener(listener: AudioRecordingListener) {
        listeners.add(listener)
    }

    /** Starts recording into a new file; nothing happens while a recording runs. */
    fun start() {
        if (isRecording) return
        val file = File(File(application.cacheDir, "audio").apply { mkdirs() }, "${System.currentTimeMillis()}.m4a")
        val recorder = MediaRecorder()
        try {
            recorder.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            }
        } catch (e: Exception) {
            recorder.release()
            throw e
        }
        mediaRecorder = recorder
        filePath = file.absolutePath
        startedAt = SystemClock.elapsedRealtime()
        handler.postDelayed(tick, TICK_MILLIS)
    }

    /** Stops the recording that runs, and tells the listeners how long it is and where it was written. */
    fun stop() {
        val recorder = mediaRecorder ?: return
        mediaRecorder = null
        handler.removeCallbacks(tick)
        runCatching { recorder.stop() }
        recorder.release()
        val duration = SystemClock.elapsedRealtime() - startedAt
        listeners.toList().forEach { it.onRecordingStopped(duration, filePath.orEmpty()) }
    }

    private companion object {
        const val TICK_MILLIS = 1_000L
    }
}
