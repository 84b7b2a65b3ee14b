/*
 * Downloads the audio at an AudioPlayerControl's URL, plays the file through one MediaPlayer, and
 * reports state and progress back to that control. A call to playMediaAt goes through startMedia
 * and setupPlayer, which creates the player and its prepared listener. The file is then downloaded
 * on the IO dispatcher, and the result is posted to the main-looper handler. From there,
 * setupDataSource calls prepareAsync, and the prepared listener starts playback and the progress
 * loop. The player, current control, URL, seek position, duration and audio mode are shared
 * fields. Late download results and progress messages are dropped when the current URL or media
 * path no longer matches.
 */
package com.galvidex.textfree.call.util

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.AudioManager.OnAudioFocusChangeListener
import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener
import android.media.MediaPlayer.OnErrorListener
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.engine.GlideException
import com.galvidex.analytics.Analytics
import com.galvidex.analytics.firebase.provider.Firebase
import com.galvidex.base.media.MediaPlaybackUtils
import com.galvidex.base.util.CrashlyticsLogger
import com.galvidex.common.logger.PingerLogger
import com.galvidex.common.messaging.RequestListener
import com.galvidex.common.messaging.RequestService
import com.galvidex.common.net.requests.Request
import com.galvidex.textfree.call.util.audio.HeadsetReceiver
import com.galvidex.textfree.call.util.helpers.NativePlayerHelper
import com.galvidex.textfree.call.voice.managers.VoiceManager
import com.galvidex.textfree.call.voicemail.AudioMode
import com.galvidex.textfree.call.voicemail.SetAudioManagerMode
import com.galvidex.textfree.call.voicemail.UpdateAudioType
import com.galvidex.utilities.network.NetworkUtils
import di.IoDispatcher
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.logging.Level
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import result.ResourceResult

/**
 * Downloads audio from a URL and plays it with a [MediaPlayer], reporting download, playback state and progress
 * to the current [AudioPlayerControl].
 */
@Singleton
class NativeAudioPlayerController @Inject constructor(
    context: Context,
    private val nativePlayerHelper: NativePlayerHelper,
    private val requestService: RequestService,
    private val pingerLogger: PingerLogger,
    private val crashlyticsLogger: CrashlyticsLogger,
    private val networkUtils: NetworkUtils,
    private val analytics: Analytics,
    private val setAudioManagerModeTask: SetAudioManagerMode,
    private val updateAudioType: UpdateAudioType,
    private val glideFileDownloader: GlideFileDownloader,
    private val voiceManager: VoiceManager,
    private val headsetReceiver: HeadsetReceiver,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : OnCompletionListener, OnErrorListener, OnAudioFocusChangeListener,
    Handler.Callback,
    RequestListener {

    /**
     * The single player instance. It is null after releasePlayer and before the next setupPlayer,
     * and every use checks for null first.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Assigned once in init from the system audio service.
     */
    private val audioManager: AudioManager?
    private var currentUrl: String? = null
    private var playerControl: AudioPlayerControl? = null
    /**
     * Counts consecutive startMedia calls with the same control. onError retries only while this
     * is below MAX_PLAYBACK_RETRIES.
     */
    private var retryCount = 0
    /**
     * Set to the same URL as currentUrl. It tags progress messages so that a message queued for an
     * earlier track is ignored.
     */
    private var mediaPath: String? = null
    /**
     * Length in ms, copied from the player once it is prepared. It sets the progress interval and
     * the end-of-track check in handleMessage.
     */
    private var duration = 0
    private var useHeadset = false
    private var downloading = false
    /**
     * Pending start position. The prepared listener seeks to it and then resets it to 0, so a seek
     * requested before preparation is not lost.
     */
    private var seekPosition = 0
    /**
     * Bound to the main looper with this class as callback, so progress messages and posted work
     * run on the main thread.
     */
    private val handler: Handler

    private var audioMode = AudioMode.SPEAKER
    /**
     * Publishes the route last applied. resetAudioRoute can set it to HEADSET without changing
     * audioMode.
     */
    private val modeFlow = MutableStateFlow(audioMode)



    init {
        // Registered for wired headset plug broadcasts. The class is a @Singleton, so this happens
        // once per instance.
        context.registerReceiver(headsetReceiver, IntentFilter(Intent.ACTION_HEADSET_PLUG))
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        handler = Handler(Looper.getMainLooper(), this)
        // Audio starts in MODE_NORMAL before any playback.
        setAudioManagerModeTask.execute(audioManager, AudioManager.MODE_NORMAL)

        // Subscribes to the four request codes handled in onRequestCompleted.
        requestService.registerListener(2038, this, Int.MIN_VALUE)
        requestService.registerListener(2068, this, Int.MIN_VALUE)
        requestService.registerListener(2154, this, Int.MIN_VALUE)
        requestService.registerListener(2082, this, Int.MIN_VALUE)
    }

    /**
     * States are dropped when no control is attached. stopPlayback sends STOPPED before it clears
     * playerControl, so that notification still arrives.
     */
    private fun notifyState(state: AudioPlayerControl.PlayerState) {
        if (playerControl != null) {
            playerControl!!.onStateChanged(state)
        }
    }

    /**
     * Returns without action when the player was released while the file was downloading, for
     * example by stopPlayback.
     */
    private fun setupDataSource(file: File) {
        pauseOtherMusic()
        if (mediaPlayer == null) {
            return
        }

        try {
            FileInputStream(file).use { fileInputStream ->
                mediaPlayer?.let {
                    with(it) {
                        // reset puts the player back in the Idle state, the only state where
                        // setDataSource is allowed.
                        reset()
                        setDataSource(fileInputStream.fd)
                        fileInputStream.close()

                        setOnErrorListener(this@NativeAudioPlayerController)
                        setOnCompletionListener(this@NativeAudioPlayerController)
                        // The outcome arrives in the prepared listener set in setupPlayer, or in
                        // onError.
                        prepareAsync() // prepare async to not block main thread
                    }
                }
            }
        } catch (e: IOException) {
            // Any IOException from opening or preparing the file ends playback and sends 2204, the
            // same code used for generic download failures.
            stopPlayback()
            requestService.sendEmptyMessage(2204)
            analytics.event("audio_playback_error").into(Firebase)
                .param("type", e.javaClass.simpleName).log()
            pingerLogger.log(Level.SEVERE, e)
            crashlyticsLogger.log("NativeAudioPlayerController.setupDataSource fileExists = " + file.exists())
            crashlyticsLogger.recordException(e)
        }
    }

    /**
     * Retry trace: the first call sets retryCount to 0. Each onError re-enters with the same
     * control, raising it to 1, 2 and then 3. At 3, onError stops retrying.
     */
    private fun setupPlayer(control: AudioPlayerControl?) {
        if (control == null) {
            return
        }

        if (control == playerControl) {
            retryCount++
        } else {
            retryCount = 0
        }

        // Switching to another control stops current playback, which notifies the old control
        // STOPPED and clears playerControl.
        if (playerControl != null && playerControl != control) {
            crashlyticsLogger.log("NativeAudioPlayerController.setupPlayer - replacing player control and stopping playback")
            stopPlayback()
        } else {
            crashlyticsLogger.log("NativeAudioPlayerController.setupPlayer - same player")
        }
        // A live player for the same URL and control is kept with its listeners. startMedia still
        // downloads again, and setupDataSource resets this player.
        if (currentUrl != null && currentUrl == control.getAudioUrl() && mediaPlayer != null) {
            return
        }

        releasePlayer()
        currentUrl = control.getAudioUrl()
        mediaPath = control.getAudioUrl()
        playerControl = control
        mediaPlayer = MediaPlayer()
        with(mediaPlayer!!) {
            setAudioStreamType(AudioManager.STREAM_MUSIC)
            // Applies the route, notifies PLAYING, seeks to any pending position, starts playback,
            // records the duration and begins the progress loop.
            setOnPreparedListener {
                updateAudioType.execute(audioManager, audioMode, useHeadset)
                modeFlow.value = audioMode
                notifyState(AudioPlayerControl.PlayerState.PLAYING)

                seekTo(seekPosition)
                seekPosition = 0
                start()
                // Copies the player's duration into the field used by the progress loop.
                this@NativeAudioPlayerController.duration = this@with.duration
                scheduleProgressUpdate()
            }
        }
    }

    /**
     * Pending progress messages are removed first, so only one loop runs. The delay is duration /
     * 40, so a 120000 ms track updates every 3000 ms, about 40 times. A duration under 40 gives a
     * delay of 0.
     */
    private fun scheduleProgressUpdate() {
        handler.removeMessages(UPDATE_PROGRESS)
        with(handler.obtainMessage(UPDATE_PROGRESS)) {
            this.obj = getMediaPath() // used to check the media url on message processing
            handler.sendMessageDelayed(this, (duration / 40).toLong())
        }
    }

    /**
     * stop can throw IllegalStateException when the player was never started. The finally block
     * still resets, releases and nulls the player.
     */
    private fun releasePlayer() {
        try {
            try {
                mediaPlayer?.let {
                    it.setOnCompletionListener(null)
                    it.stop()
                }
            } catch (e: IllegalStateException) {
                crashlyticsLogger.reportError(e, "attempt to use #stop on mediaPlayer")
            }
        } finally {
            mediaPlayer?.let {
                it.reset()
                it.release()
            }

            mediaPlayer = null
        }
    }

    /**
     * Called from the download coroutine, so the stop is posted to the main thread. It runs even
     * when the error is null or not a GlideException.
     */
    private fun logDownloadErrors(e: GlideException?) {
        handler.post { stopPlayback() }

        e?.rootCauses?.map { throwable ->
            val errorMessage = throwable.message

            crashlyticsLogger.log("NativeAudioPlayerController.playMedia onErrorResponse errorMessage= $errorMessage")
            crashlyticsLogger.recordException(throwable)

            // The HttpException branch comes before the generic Exception branch. An HTTP failure
            // while the network is available therefore sends no code. Non-Exception throwables are
            // only logged.
            when (throwable) {
                is HttpException -> if (!networkUtils.isNetworkAvailable()) {
                    requestService.sendEmptyMessage(2151)
                }
                is FileNotFoundException -> requestService.sendEmptyMessage(2211)
                is Exception -> requestService.sendEmptyMessage(2204)
                else -> {
                }
            }
        }
    }

    /**
     * A null file does nothing, so the control stays in the DOWNLOADING state.
     */
    private fun playDownloadedFile(file: File?) {
        file?.let {
            crashlyticsLogger.log("NativeAudioPlayerController.playMedia onResponse")
            setupDataSource(it)
            downloading = false
        }
    }

    /**
     * Restarts the progress loop that pausePlayback removed. A start on an unprepared player
     * throws IllegalStateException, which is caught and reported.
     */
    fun resumePlayback() {
        try {
            if (mediaPlayer != null) {
                pauseOtherMusic()
                mediaPlayer!!.start()
                notifyState(AudioPlayerControl.PlayerState.PLAYING)
                scheduleProgressUpdate()
            }
        } catch (e: IllegalStateException) {
            crashlyticsLogger.reportError(e, "attempt to use #resumePlayback on mediaPlayer")
        }
    }

    /**
     * The position is stored even without a player, so the next prepared listener applies it.
     */
    fun seekTo(progress: Int) {
        seekPosition = progress
        try {
            if (mediaPlayer != null) {
                mediaPlayer!!.seekTo(progress)
            }
        } catch (e: IllegalStateException) {
            crashlyticsLogger.reportError(e, "attempt to use #seekTo on mediaPlayer")
        }
    }

    /**
     * An empty device list leaves useHeadset and the mode unchanged. With the list [speaker, wired
     * headset], the mode is set to SPEAKER and then HEADSET, and the loop stops.
     */
    fun checkHeadset() {
        audioManager?.getDevices(AudioManager.GET_DEVICES_OUTPUTS)?.let {
            // A wired headset anywhere in the list decides the mode; otherwise the speaker is
            // used.
            for (deviceInfo in it) {
                if (deviceInfo.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || deviceInfo.type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    useHeadset = true
                    setAudioMode(AudioMode.HEADSET)
                    break
                } else {
                    useHeadset = false
                    setAudioMode(AudioMode.SPEAKER)
                }
            }
        }
    }

    /**
     * Only stores the flag. It takes effect at the next updateAudioType call, from setAudioMode
     * with a new mode or from the prepared listener.
     */
    fun setUseHeadset(useHeadset: Boolean) {
        this.useHeadset = useHeadset
    }

    /**
     * Returns early when the mode is unchanged, so the route is not re-applied even if useHeadset
     * changed.
     */
    fun setAudioMode(mode: AudioMode) {
        if (audioMode == mode) {
            return
        }
        audioMode = mode
        updateAudioType.execute(audioManager, audioMode, useHeadset)
        modeFlow.value = mode
    }

    /**
     * STOPPED is sent while playerControl is still set, and the control is cleared last. Queued
     * progress messages remain, but handleMessage skips them while mediaPlayer is null.
     */
    fun stopPlayback() {
        releaseHelper()
        downloading = false
        notifyState(AudioPlayerControl.PlayerState.STOPPED)
        releasePlayer()
        playerControl = null
    }

    /**
     * Example: with a duration of 90000 and a position of 45000, it reports (90000, 45000) and
     * reschedules. Once the position reaches 90000, it reports (90000, 90000) and the loop ends. A
     * message tagged with another path is dropped without rescheduling.
     */
    override fun handleMessage(message: Message): Boolean {
        when (message.what) {
            UPDATE_PROGRESS -> {
                if (mediaPlayer != null) {
                    val currentPosition = mediaPlayer!!.currentPosition
                    val control = playerControl
                    if (control != null && (getMediaPath() == message.obj)) { // check media path
                        if (currentPosition < duration) {
                            control.onProgressChanged(duration, currentPosition)
                            scheduleProgressUpdate()
                        } else {
                            control.onProgressChanged(duration, duration)
                        }
                    }
                }
                return true
            }
            else -> return false
        }
    }

    fun getMediaPath(): String? {
        return mediaPath
    }

    val isPlaying: Boolean
        get() = mediaPlayer != null && mediaPlayer!!.isPlaying

    /**
     * Compares the stored media path, not the playback state. It stays true for the last URL after
     * stopPlayback, and two nulls compare equal.
     */
    fun isPlayingUrl(mediaUrl: String?): Boolean {
        return getMediaPath().equals(mediaUrl)
    }

    override fun onAudioFocusChange(focusChange: Int) {
    }

    /**
     * Progress messages are removed after stopping, so no further update reaches the control.
     */
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        stopPlayback()
        handler.removeMessages(UPDATE_PROGRESS)

        requestService.sendEmptyMessage(2223)
    }

    /**
     * Returning false makes MediaPlayer call onCompletion, which stops playback. The retry count
     * is reset for the next media.
     */
    override fun onError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
        var handled = true
        if (retryCount < MAX_PLAYBACK_RETRIES) {
            releasePlayer()
            startMedia(playerControl)
        } else {
            handled = false
            retryCount = 0
        }
        return handled
    }

    /**
     * Code 2038 acts only during a call, while 2068 and 2082 always stop and reset the route. The
     * work is posted to the main-looper handler, where the player is otherwise used.
     */
    override fun onRequestCompleted(req: Request, message: Message) {
        when (message.what) {
            2038 -> {
                if (!voiceManager.isInCall()) {
                    return
                }
                handler.post {
                    stopPlayback()
                    resetAudioRoute()
                }
            }
            2068 -> handler.post {
                stopPlayback()
                resetAudioRoute()
            }
            2082 -> handler.post {
                stopPlayback()
                resetAudioRoute()
            }
            2154 -> handler.post { pausePlayback() }
        }
    }

    /**
     * Does nothing unless the player is playing. It ends the progress loop and abandons audio
     * focus, and resumePlayback restarts both.
     */
    fun pausePlayback() {
        if (isPlaying) {
            try {
                mediaPlayer?.let {
                    handler.removeMessages(UPDATE_PROGRESS)
                    notifyState(AudioPlayerControl.PlayerState.PAUSED)
                    releaseHelper()
                    it.pause()
                }
            } catch (e: IllegalStateException) {
                crashlyticsLogger.reportError(e, "attempt to use #pausePlayback on mediaPlayer")
            }
        }
    }

    /**
     * The seek position is stored before startMedia, so the prepared listener applies it.
     */
    fun playMediaAt(control: AudioPlayerControl?, progress: Int) {
        seekPosition = progress
        startMedia(control)
    }

    /**
     * Downloading starts only when currentUrl is set after setupPlayer.
     */
    private fun startMedia(control: AudioPlayerControl?) {
        setupPlayer(control)
        crashlyticsLogger.log("NativeAudioPlayerController.playMedia playSameControlCount=$retryCount" +
            " mediaPath=${getMediaPath()}")

        currentUrl?.let {
            notifyState(AudioPlayerControl.PlayerState.DOWNLOADING)
            downloading = true
            // The scope is not cancelled by stopPlayback. A late result is skipped when another
            // URL has been started, or in setupDataSource when no player exists.
            CoroutineScope(ioDispatcher).launch {
                glideFileDownloader.download(it).let { result ->
                    if (result is ResourceResult.Success) {
                        val file = result.data.resource
                        // The result is posted to the main thread and applied only if the URL
                        // downloaded is still the current one.
                        handler.post { if (currentUrl == it) playDownloadedFile(file) }
                    } else {
                        logDownloadErrors((result as ResourceResult.Failure).error as? GlideException)
                    }
                }
            }
        }
    }

    fun releaseHelper() {
        nativePlayerHelper.abandonAudioFocus()
    }

    /**
     * Requests focus and pauses external playback only when other music is active and this player
     * is not playing.
     */
    fun pauseOtherMusic() {
        if (audioManager != null && audioManager.isMusicActive && !isPlaying) {
            nativePlayerHelper.requestAudioFocus()
            MediaPlaybackUtils.pauseExternalPlayback()
        }
    }

    fun resetAudioRoute() {
        pingerLogger.info("reset playback mode")

        val activeCall = voiceManager.getActiveCall()
        // The reset runs only with no call, or with a call whose duration is not positive.
        if (activeCall == null || activeCall.callStatistics.callDurationSeconds <= 0) { // no active call at the moment
            setAudioManagerModeTask.execute(audioManager, AudioManager.MODE_NORMAL)
            audioManager?.isSpeakerphoneOn = false
            // audioMode is left unchanged, so the flow and the field can differ until the next
            // mode change or prepared listener.
            modeFlow.value = AudioMode.HEADSET
        }
    }

    /**
     * @property UPDATE_PROGRESS Handler message to perform sync progress update
     */
    companion object {
        private const val UPDATE_PROGRESS = 1
        /**
         * onError retries a track at most three times before giving up.
         */
        private const val MAX_PLAYBACK_RETRIES = 3
    }
}
