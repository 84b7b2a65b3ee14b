package voicebalance

/**
 * The user's calling minutes, in seconds.
 */
data class VoiceBalance(val seconds: Int)
