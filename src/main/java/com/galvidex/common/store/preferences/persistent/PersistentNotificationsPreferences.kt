/*
 * Reads and writes two notification flags in the persistent preferences store. One records whether
 * notifications are blocked and defaults to false; the other records whether message previews are
 * shown and defaults to true.
 */
package com.galvidex.common.store.preferences.persistent

import com.galvidex.common.store.PersistentSettingsName
import com.galvidex.common.store.SharedPreferencesWrapper

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PersistentNotificationsPreferences @Inject constructor(
    @PersistentSettingsName private val sPersistentPreferences: SharedPreferencesWrapper
) {

    fun isNotificationsBlocked(): Boolean =
        sPersistentPreferences.getBoolean(KEY_NOTIFICATIONS_BLOCKED_TEXTFREE, false)

    fun setNotificationsBlocked(blocked: Boolean) {
        sPersistentPreferences.putBoolean(KEY_NOTIFICATIONS_BLOCKED_TEXTFREE, blocked)
    }

    /**
     * Defaults to true, so previews are shown until false is stored through setShowPreviewMessage.
     */
    fun isShowPreviewMessage(): Boolean =
        sPersistentPreferences.getBoolean(KEY_NOTIFICATION_SHOW_PREVIEW_MESSAGE, true)

    fun setShowPreviewMessage(enabled: Boolean) {
        sPersistentPreferences.putBoolean(KEY_NOTIFICATION_SHOW_PREVIEW_MESSAGE, enabled)
    }

    /**
     * Saved values are identified by the stored key strings, not the constant names. Changing a
     * string makes earlier settings read back as their defaults.
     */
    private companion object {
        const val KEY_NOTIFICATION_SHOW_PREVIEW_MESSAGE = "Notifications.KEY_NOTIFICATION_SHOW_PREVIEW_MESSAGE" // true OR false
        const val KEY_NOTIFICATIONS_BLOCKED_TEXTFREE = "Notifications.KEY_NOTIFICATONS_BLOCKED_TEXTFREE"
    }
}
