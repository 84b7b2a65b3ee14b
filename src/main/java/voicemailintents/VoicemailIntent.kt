package voicemailintents

/** What the user asks of a voicemail's row: its transcription. */
sealed class VoicemailIntent {
    data object Transcribe : VoicemailIntent()
}
