package com.galvidex.textfree.call.voice.balance.repository

import com.galvidex.common.logger.PingerLogger
import com.galvidex.common.messaging.RequestService
import com.galvidex.common.store.preferences.ClassOfServicesPreferences
import com.galvidex.pingerrestrequest.account.model.ClassOfService
import voicebalance.VoiceBalance
import voicebalance.VoiceBalanceRepository
import voicebalancedao.VoiceBalanceApi
import toothpick.InjectConstructor

@InjectConstructor
class LocalVoiceBalanceRepository(
    private val classOfServicesPreferences: ClassOfServicesPreferences,
    private val pingerLogger: PingerLogger,
    private val requestService: RequestService,
    private val voiceBalanceDao: VoiceBalanceApi
) : VoiceBalanceRepository {
    override fun setPendingSeconds(seconds: Int) = voiceBalanceDao.setPendingSeconds(seconds)

    override fun getPendingSeconds(): Int = voiceBalanceDao.pendingSeconds

    override fun getVoiceBalance(): VoiceBalance = VoiceBalance(voiceBalanceDao.voiceBalanceSeconds)

    /**
     * The value is stored before the local message is sent, so anything reacting to the message
     * reads the new value.
     */
    override fun setLowMinutesWarning(value: Boolean) {
        voiceBalanceDao.setLowMinutesWarning(value)
        // local message type for the low minutes balance warning
        requestService.sendLocalMessage(2100)
    }

    override fun setLowMinutesAlertShown(value: Boolean) {
        voiceBalanceDao.setLowMinutesAlertShown(value)
        // local message type for the minutes alert
        requestService.sendLocalMessage(2167)
    }

    /**
     * Updates the local voice balance and sets the local low minute balance property
     */
    override fun updateVoiceBalance(voiceBalance: VoiceBalance) {
        // For free calling accounts the whole update is dropped and the stored balance is left as
        // it was.
        if (!classOfServicesPreferences.hasClassOfService(ClassOfService.FREE_CALLING)) {
            val voiceBalanceSecondsBefore = voiceBalanceDao.voiceBalanceSeconds
            // 540 seconds is the low minutes limit
            if ((voiceBalance.seconds <= 540) && (voiceBalanceSecondsBefore > voiceBalance.seconds)) {
                pingerLogger.logMessage("VoiceBalanceRepository: updateVoiceBalance went below the low minute limit. LowMinutesBalanceWarning set to true")
                setLowMinutesWarning(true)
            }
            // On a drop to exactly 540, both branches run and this one runs last, so the flag ends
            // false after two local messages.
            if (voiceBalance.seconds >= 540) {
                pingerLogger.logMessage("VoiceBalanceRepository: updateVoiceBalance went above the low minute limit. LowMinutesBalanceWarning set to false.")
                setLowMinutesWarning(false)
            }

            pingerLogger.logMessage("VoiceBalanceRepository: New voice balance: ${voiceBalance.seconds} sec")

            // Only the stored seconds are skipped when unchanged; the warning flag above may already
            // have been rewritten.
            if (voiceBalance.seconds != voiceBalanceSecondsBefore) {
                voiceBalanceDao.setVoiceBalanceSeconds(voiceBalance.seconds)
            }
        }
    }
}
