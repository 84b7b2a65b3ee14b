package com.galvidex.textfree.call.fragments

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.net.requests.Request
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.fragments.base.PingerFragment
import com.galvidex.textfree.call.net.PingerRequestProvider
import com.galvidex.textfree.call.util.file.AudioFileHandler
import javax.inject.Inject
import org.json.JSONObject
import toothpick.Toothpick

/**
 * Records a voicemail greeting from the microphone (into [AudioFileHandler]'s greeting file), plays it back, and
 * saves it: the recording goes to the server (request 2190), which keeps it as the account's custom greeting (the
 * one of the id loaded, or a new one) and puts it in use.
 */
class CustomGreetingFragment : PingerFragment(), View.OnClickListener {

    /** The screen that hosts the fragment: its title, loading dialog and save button. */
    interface CustomGreetingFragmentCallbacks {
        fun setTitleRes(title: Int)
        fun setLoadingVisible(visible: Boolean)
        fun setSaveEnabled(isVisible: Boolean)
    }

    @Inject
    lateinit var audioFileHandler: AudioFileHandler

    private var callbacks: CustomGreetingFragmentCallbacks? = null
    private var greetingId: String? = null
    private var recorder: MediaRecorder? = null
    private var player: MediaPlayer? = null
    private var recorded = false
    private lateinit var recordButton: Button
    private lateinit var playButton: Button

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callbacks = context as? CustomGreetingFragmentCallbacks
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.custom_greeting_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recordButton = view.findViewById(R.id.record_greeting)
        playButton = view.findViewById(R.id.play_greeting)
        recordButton.setOnClickListener(this)
        playButton.setOnClickListener(this)
        playButton.isEnabled = false
    }

    override fun onStop() {
        super.onStop()
        if (recorder != null) stopRecording()
        stopPlaying()
    }

    /** The greeting that a recording replaces: the custom greeting of [greetingId], or none for a new one. */
    fun loadGreeting(greetingId: String?) {
        this.greetingId = greetingId
        callbacks?.setTitleRes(R.string.custom_greeting)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.record_greeting -> if (recorder == null) startRecording() else stopRecording()
            R.id.play_greeting -> if (isPlaying()) stopPlaying() else play()
        }
    }

    private fun startRecording() {
        stopPlaying()
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(audioFileHandler.getGreetingFile().absolutePath)
            prepare()
            start()
        }
        recordButton.setText(R.string.stop)
        playButton.isEnabled = false
        callbacks?.setSaveEnabled(false)
    }

    private fun stopRecording() {
        val stopped = recorder?.run {
            val ok = runCatching { stop() }.isSuccess
            release()
            ok
        } ?: false
        recorder = null
        recorded = stopped
        recordButton.setText(R.string.record_greeting)
        playButton.isEnabled = stopped
        callbacks?.setSaveEnabled(stopped)
    }

    private fun play() {
        player = MediaPlayer().apply {
            setDataSource(audioFileHandler.getGreetingFile().absolutePath)
            setOnCompletionListener { stopPlaying() }
            prepare()
            start()
        }
    }

    fun isPlaying(): Boolean = player != null

    fun stopPlaying() {
        player?.run {
            stop()
            release()
        }
        player = null
    }

    /** Whether a recording was made that is not saved. */
    fun hasChanges(): Boolean = recorded

    /** Sends the recording to the server ([position]: its place in the greetings list, -1 when it replaces one). */
    fun save(position: Int) {
        if (!recorded) return
        stopPlaying()
        callbacks?.setSaveEnabled(false)
        callbacks?.setLoadingVisible(true)
        val file = audioFileHandler.getGreetingFile()
        val greeting = JSONObject().put("id", greetingId).put("position", position).put("fileName", file.name)
        object : Request(2190) {
            override fun execute(): Any = Toothpick.openScope(PingerApplication.getInstance())
                .getInstance(PingerRequestProvider::class.java)
                .post("/1.0/account/greetings/upload", greeting.put("data", Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)))
        }.send()
    }
}
