package wp

import com.galvidex.voice.PTAPICallBase

/**
 * What the ongoing call notification presents (the members its presenter overrides).
 */
interface OngoingCallNotificationContract {
    fun dismissNotification()

    fun createChannel()

    fun presentOngoingCallNotification(
        call: PTAPICallBase,
        phoneNumber: String,
        callingContactName: String?,
        status: String,
        message: CharSequence
    )
}
