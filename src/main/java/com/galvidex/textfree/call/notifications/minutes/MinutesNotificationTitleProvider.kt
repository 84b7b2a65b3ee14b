package com.galvidex.textfree.call.notifications.minutes

import com.galvidex.textfree.call.R
import er.VoiceBalanceRepository
import toothpick.InjectConstructor
import um.StringProvider

@InjectConstructor
internal class MinutesNotificationTitleProvider(
    private val voiceBalanceRepository: VoiceBalanceRepository,
    private val stringProvider: StringProvider
) {

    fun getTitle(): String {
        // Integer division drops leftover seconds, so 119 seconds gives 1 minute and 59 seconds
        // gives 0 minutes, which uses the plural string.
        val minutes = voiceBalanceRepository.getSeconds() / 60
        return if (minutes == 1L) {
            stringProvider.format(R.string.success_just_got_one_minute, minutes)
        } else {
            stringProvider.format(R.string.success_just_got_more_minutes, minutes)
        }
    }
}
