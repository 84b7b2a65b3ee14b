package uimodels

/** What a voicemail row shows: the voicemail, or its transcription. */
enum class VoicemailEventType { INBOUND_VOICEMAIL, INBOUND_VOICEMAIL_TRANSCRIPTION }
