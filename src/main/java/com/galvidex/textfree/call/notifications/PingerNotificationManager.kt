package com.galvidex.textfree.call.notifications

import com.galvidex.common.app.PingerApplication
import conversationsync.ConversationSyncProvider
import javax.inject.Inject

/** The app's notifications. Held by the inbox's delete action and the brand-message fetch. */
class PingerNotificationManager @Inject constructor() {

    /** Shows the brand's message as a notification titled with the brand's name. */
    fun showBsmNotification(
        brandName: String?,
        message: String?,
        brandId: String,
        pictureUrl: String?,
        silentNight: Boolean,
        deepLink: String?
    ) = ConversationSyncProvider.post(PingerApplication.getInstance(), BSM_NOTIFICATION_ID, brandName.orEmpty(), message)

    private companion object {
        const val BSM_NOTIFICATION_ID = 3
    }
}
