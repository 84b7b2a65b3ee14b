package com.galvidex.common.store.preferences

import android.util.Pair
import com.galvidex.common.store.Preferences.BsmNotificationPrefs
import javax.inject.Inject

/**
 * The brand notification waiting for its brand to be fetched (brand name and message, silent
 * night flag, deep link), as [BsmNotificationPrefs] keeps it in the main settings.
 */
class BSMNotificationsPreferences @Inject constructor() {

    fun getPendingNotification(): Pair<String, String> = BsmNotificationPrefs.getBsmNotificationBrandAndMessage()

    fun setPendingNotification(brandName: String?, message: String?) =
        BsmNotificationPrefs.setBsmNotificationBrandAndMessage(brandName, message)

    fun getPendingNotificationFlag(): Boolean = BsmNotificationPrefs.isBsmSilentNight()

    fun setPendingNotificationFlag(silent: Boolean) = BsmNotificationPrefs.setBsmSilentNight(silent)

    fun getPendingNotificationExtra(): String? = BsmNotificationPrefs.getBsmNotificationDeepLink()

    fun setPendingNotificationExtra(deepLink: String?) = BsmNotificationPrefs.setBsmNotificationDeepLink(deepLink)
}
