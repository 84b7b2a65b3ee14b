package audiorecording

/** Told how a recording goes: each second ([duration] so far, in milliseconds), and when it stops. */
interface AudioRecordingListener {
    fun onRecordingTick(duration: Long)

    fun onRecordingStopped(duration: Long, recordingFilePath: String)
}
