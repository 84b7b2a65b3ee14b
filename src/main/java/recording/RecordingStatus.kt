package recording

/** Where the audio message of the composer is: none, being recorded, or recorded and waiting to be sent. */
enum class RecordingStatus { IDLE, RECORDING, RECORDING_FINISHED }
