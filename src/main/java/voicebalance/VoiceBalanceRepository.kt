package voicebalance

/**
 * The user's calling minutes, the seconds of calls not yet charged, and the low minutes warnings.
 */
interface VoiceBalanceRepository {
    fun setPendingSeconds(seconds: Int)

    fun getPendingSeconds(): Int

    fun getVoiceBalance(): VoiceBalance

    fun setLowMinutesWarning(value: Boolean)

    fun setLowMinutesAlertShown(value: Boolean)

    fun updateVoiceBalance(voiceBalance: VoiceBalance)
}
