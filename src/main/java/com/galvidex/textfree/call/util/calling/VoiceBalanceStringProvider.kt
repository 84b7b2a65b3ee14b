/*
 * Turns a remaining voice-minute count into styled text. It picks the singular resource for
 * exactly 1 and the plural one for any other value, including 0 or negatives.
 */
package com.galvidex.textfree.call.util.calling

import android.text.Spanned

import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.util.providers.SpannableProvider

import javax.inject.Inject

import um.StringProvider

class VoiceBalanceStringProvider @Inject constructor(
    private val stringProvider: StringProvider,
    private val spannableProvider: SpannableProvider
) {

    fun formatMinutesRemaining(minutesRemaining: Int): Spanned {
        // The count is passed as the format argument, so both resources are expected to contain a
        // placeholder for it.
        return spannableProvider.toSpanned(
            stringProvider.getString(if (minutesRemaining == 1) R.string.minute_remaining else R.string.minutes_remaining, minutesRemaining)
        )
    }
}
