package voicebalancedao

/**
 * Where the voice balance and its warnings are kept.
 */
interface VoiceBalanceApi {
    val voiceBalanceSeconds: Int
    val pendingSeconds: Int

    fun setPendingSeconds(pendingSeconds: Int)

    fun setVoiceBalanceSeconds(voiceBalanceSeconds: Int)

    fun setLowMinutesAlertShown(lowMinutesAlertShown: Boolean)

    fun setLowMinutesWarning(lowMinutesBalanceWarning: Boolean)
}
