/*
 * Builds the title of the minutes notification from the current voice balance, picking the
 * singular or plural string resource by the whole-minute count.
 */
package com.galvidex.textfree.call.notifications.minutes

import com.galvidex.textfree.call.R
import toothpick.InjectConstructor
import um.StringProvider
import voicebalance.VoiceBalanceRepository

@InjectConstructor
internal class MinutesNotificationTitleProvider(
    private val voiceBalanceRepository: VoiceBalanceRepository,
    private val stringProvider: StringProvider
) {

    fun getTitle(): String {
        // Integer division truncates, so 119 seconds gives 1 minute.
        val minutes = voiceBalanceRepository.getVoiceBalance().seconds / 60
        return if (minutes == 1) {
            stringProvider.format(R.string.success_just_got_one_minute, minutes)
        } else {
            stringProvider.format(R.string.success_just_got_more_minutes, minutes)
        }
    }
}
