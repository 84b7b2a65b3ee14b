package com.galvidex.textfree.call.voice.balance.domain.usecase

import com.galvidex.common.logger.PingerLogger
import com.galvidex.common.store.preferences.ApplicationPreferences
import com.galvidex.textfree.call.app.TFApplication
import com.galvidex.textfree.call.notifications.PingerNotificationManager
import com.galvidex.textfree.call.notifications.minutes.MinutesNotificationTitleProvider
import com.galvidex.textfree.call.util.helpers.InfobarController
import com.galvidex.textfree.call.voice.managers.VoiceManager
import com.galvidex.voice.CallState
import com.galvidex.voice.PTAPICallBase
import voicebalance.VoiceBalance
import voicebalance.VoiceBalanceConstants
import voicebalance.VoiceBalanceRepository
import java.util.logging.Level
import toothpick.InjectConstructor
import toothpick.Lazy

/**
 * Use case for updating the voice balance.
 */
@InjectConstructor
class UpdateVoiceBalance(
    private val voiceBalanceRepository: VoiceBalanceRepository,
    private val pingerLogger: PingerLogger,
    private val applicationPreferences: ApplicationPreferences,
    private val pingerNotificationManager: PingerNotificationManager,
    private val tfApplication: TFApplication,
    private val voiceManager: Lazy<VoiceManager>,
    private val minutesNotificationTitleProvider: MinutesNotificationTitleProvider,
    private val infobarController: InfobarController
) {

    /**
     * Apply a voice balance update; if it grows, store the received seconds as pending seconds
     * and trigger the low minutes warning or notification
     * @param newBalance new voice balance that is going to be set
     * @param checkLowMinutes boolean telling whether we need to check low minutes warning
     * @param base voice call base object used for updating balance on call
     */
    fun applyVoiceBalanceUpdate(newBalance: VoiceBalance, checkLowMinutes: Boolean, base: PTAPICallBase?) {
        val currentVoiceBalance = voiceBalanceRepository.getVoiceBalance()

        // Only a changed balance is stored, so identical updates skip the infobar refresh and
        // warnings; the in-call update at the end still runs.
        if (currentVoiceBalance.compareTo(newBalance) != 0) {
            voiceBalanceRepository.updateVoiceBalance(VoiceBalance(newBalance.seconds))

            infobarController.updateInfobar()

            // Received seconds are only worked out when the previous balance is at or above
            // VoiceBalanceConstants.zero.
            if (currentVoiceBalance >= VoiceBalanceConstants.zero) {
                if (currentVoiceBalance < newBalance && newBalance.difference(currentVoiceBalance).count > 0) {
                    val amountReceived = newBalance.difference(currentVoiceBalance)
                    pingerLogger.log(Level.INFO, "seconds received: $amountReceived is Background ${tfApplication.isInBackground()}")

                    // This replaces any earlier pending value with the latest increase, e.g. a
                    // balance going from 300 to 900 stores 600.
                    voiceBalanceRepository.setPendingSeconds(amountReceived.seconds)

                    // 600 seconds pending (ten minutes)
                    if (checkLowMinutes && voiceBalanceRepository.getPendingSeconds() == 600) {
                        // Nothing here clears this flag, so once set it also suppresses the
                        // warning on later increases.
                        applicationPreferences.setSkipMinutesWarning(true)
                    }

                    // The warning is raised only in the foreground and when not skipped; in the
                    // background a notification is shown instead.
                    voiceBalanceRepository.setLowMinutesWarning(
                        !(applicationPreferences.shouldSkipMinutesWarning() || tfApplication.isInBackground())
                    )

                    if (tfApplication.isInBackground()) {
                        pingerNotificationManager.showMinutesReceivedNotification(minutesNotificationTitleProvider.getTitle())
                    }
                }
            }
        }

        // This runs even when the balance is unchanged, so an established call is still sent the
        // current balance.
        base?.takeIf { it.callState == CallState.ESTABLISHED }?.let {
            voiceManager.get().updateCallBalance(base)
        }
    }
}
