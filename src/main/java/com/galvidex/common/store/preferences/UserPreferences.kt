/*
 * Reads and writes the logged-in user's profile, voice balance, low-minutes alerts, tones and
 * auto-reply switches in the main settings file through the SettingsName wrapper. Most values sit
 * under a fixed key. Tones, auto-reply switches and notification dismissal times share a prefix
 * and append a discriminator, so each type, direction or account gets its own key. A string never
 * written reads as null, a number as 0 and a switch as false. Writing a null string removes its
 * key.
 */
package com.galvidex.common.store.preferences

import com.galvidex.common.store.SettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import javax.inject.Inject

/**
 * The logged-in user's settings (cleared by a log out).
 */
class UserPreferences @Inject constructor(
    @SettingsName private val preferences: SharedPreferencesWrapper
) {

    fun getPhoneNumber(): String? = preferences.getString(KEY_PHONE_NUMBER, null)

    fun getUsername(): String? = preferences.getString(KEY_USERNAME, null)

    fun setPhoneNumber(phoneNumber: String?) {
        preferences.putString(KEY_PHONE_NUMBER, phoneNumber)
    }

    fun setNumberAssigned(numberAssigned: Boolean) {
        preferences.putBoolean(KEY_NUMBER_ASSIGNED, numberAssigned)
    }

    fun setNumberChanged(numberChanged: Boolean) {
        preferences.putBoolean(KEY_NUMBER_CHANGED, numberChanged)
    }

    fun setCountry(country: String?) {
        preferences.putString(KEY_COUNTRY, country)
    }

    fun setNotificationDismissalTimestamp(accountId: String, timestamp: Long) {
        // The account id is appended to the prefix, so account "a1" is kept under
        // "notification_dismissal_timestamp_a1", and one account never overwrites another's time.
        preferences.putLong(KEY_NOTIFICATION_DISMISSAL_TIMESTAMP + accountId, timestamp)
    }

    /**
     * A balance never written reads as 0, the same as a stored empty balance.
     */
    fun getVoiceBalanceSeconds(): Int = preferences.getInt(KEY_VOICE_BALANCE_SECONDS, 0)

    fun setVoiceBalanceSeconds(seconds: Int) {
        preferences.putInt(KEY_VOICE_BALANCE_SECONDS, seconds)
    }

    /**
     * Kept under its own key, apart from the voice balance, and also 0 until written.
     */
    fun getPendingSeconds(): Int = preferences.getInt(KEY_PENDING_SECONDS, 0)

    fun setPendingSeconds(seconds: Int) {
        preferences.putInt(KEY_PENDING_SECONDS, seconds)
    }

    fun setLowMinutesAlertShown(shown: Boolean) {
        preferences.putBoolean(KEY_LOW_MINUTES_ALERT_SHOWN, shown)
    }

    fun setLowMinutesBalanceWarning(warning: Boolean) {
        preferences.putBoolean(KEY_LOW_MINUTES_BALANCE_WARNING, warning)
    }

    fun getDisplayName(): String? = preferences.getString(KEY_DISPLAY_NAME, null)

    fun getSignature(): String? = preferences.getString(KEY_SIGNATURE, null)

    fun setSignature(signature: String?) {
        preferences.putString(KEY_SIGNATURE, signature)
    }

    /** A tone of the type (1 ringtone, 2 text tone); none is the default tone. */
    fun getTone(type: Int): String? = preferences.getString(KEY_TONE + type, null)

    fun setTone(type: Int, tone: String?) {
        // Type 1 is stored under "tone_1" and type 2 under "tone_2". Passing null removes that
        // key, so getTone for that type returns null again.
        preferences.putString(KEY_TONE + type, tone)
    }

    /**
     * The Boolean is appended as text, so calls use "auto_reply_enabled_to_calls_true" and texts
     * use "auto_reply_enabled_to_calls_false", and each switch is stored separately.
     */
    fun isAutoReplyEnabled(toCalls: Boolean): Boolean = preferences.getBoolean(KEY_AUTO_REPLY_ENABLED + toCalls, false)

    fun setAutoReplyEnabled(toCalls: Boolean, enabled: Boolean) {
        preferences.putBoolean(KEY_AUTO_REPLY_ENABLED + toCalls, enabled)
    }

    /**
     * No setter appears in this class, so the value is false unless something else writes this key
     * into the same file.
     */
    fun isContentPreferencesEnabled(): Boolean = preferences.getBoolean(KEY_CONTENT_PREFERENCES_ENABLED, false)

    private companion object {
        const val KEY_DISPLAY_NAME = "display_name"
        const val KEY_SIGNATURE = "signature"
        const val KEY_TONE = "tone_"
        const val KEY_AUTO_REPLY_ENABLED = "auto_reply_enabled_to_calls_"
        const val KEY_CONTENT_PREFERENCES_ENABLED = "content_preferences_enabled"
        const val KEY_VOICE_BALANCE_SECONDS = "voice_balance_seconds"
        const val KEY_PENDING_SECONDS = "pending_seconds"
        const val KEY_LOW_MINUTES_ALERT_SHOWN = "low_minutes_alert_shown"
        const val KEY_LOW_MINUTES_BALANCE_WARNING = "low_minutes_balance_warning"
        const val KEY_PHONE_NUMBER = "phone_number"
        const val KEY_USERNAME = "username"
        const val KEY_NUMBER_CHANGED = "number_changed"
        const val KEY_NUMBER_ASSIGNED = "number_assigned"
        const val KEY_COUNTRY = "country"
        const val KEY_NOTIFICATION_DISMISSAL_TIMESTAMP = "notification_dismissal_timestamp_"
    }
}
