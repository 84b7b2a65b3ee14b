/*
 * Gives the logged-in user's profile values to the two UserProfile interfaces on top of
 * BaseProfile. It reads and writes them through UserPreferences, the application's private
 * settings file and the persistent communication prefs. Nothing is cached, so every property read
 * goes back to storage and reflects the latest write from any caller. As a @Singleton, one
 * injected instance is shared across its component.
 */
package com.galvidex.common.bean

import account.AccountDataSource
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.beans.BaseProfile
import com.galvidex.common.store.Preferences
import com.galvidex.common.store.preferences.UserPreferences
import com.galvidex.common.user.repository.FlavorUserRepository
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.beans.Tone
import com.galvidex.textfree.call.beans.UserProfile
import com.galvidex.textfree.call.billing.SubscriptionsSharedPreferencesDao

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FlavorProfile @Inject constructor(
    private val userPreferences: UserPreferences,
    flavorUserRepository: FlavorUserRepository,
    accountRepository: AccountDataSource
) : BaseProfile(userPreferences, flavorUserRepository, accountRepository), UserProfile, profile.UserProfile {
    @Suppress("UNUSED", "UNUSED_PROPERTY")
    val placeholder = "<unused>"

    /** The user id the settings file keeps while the user is logged in. */
    fun getUserId(): String = PingerApplication.getInstance()
        .getSharedPreferences(PingerApplication.SETTINGS_NAME, android.content.Context.MODE_PRIVATE)
        .getString(PingerApplication.KEY_USER_ID, null).orEmpty()

    /** A user id is kept in the settings file while the user is logged in. */
    override fun isLoggedIn() = PingerApplication.getInstance().isLoggedIn

    /**
     * Taken from the inherited pingerNumber, so it is null whenever BaseProfile has no number.
     */
    override val phoneNumber: String?
        get() = pingerNumber

    /**
     * Resolved from string resources on each read, so the label follows the device's current
     * locale.
     */
    override val phoneNumberLabel: String
        get() = PingerApplication.getInstance().getString(R.string.your_number)

    /**
     * A missing display name is turned into an empty string, so callers never see null.
     */
    override val displayName: String
        get() = userPreferences.getDisplayName().orEmpty()

    /**
     * Reads and writes go straight to UserPreferences, and setting null is passed through
     * unchanged.
     */
    override var signature: String?
        get() = userPreferences.getSignature()
        set(value) = userPreferences.setSignature(value)

    /**
     * The ringtone and text tone share one storage pair, told apart only by the Tone type
     * constant.
     */
    override var ringtone: String?
        get() = userPreferences.getTone(Tone.TYPE_RINGTONE)
        set(value) = userPreferences.setTone(Tone.TYPE_RINGTONE, value)

    override var textTone: String?
        get() = userPreferences.getTone(Tone.TYPE_TEXT_TONE)
        set(value) = userPreferences.setTone(Tone.TYPE_TEXT_TONE, value)

    /**
     * The false flag selects the auto-reply setting that is separate from the calls one below.
     */
    override var isAutoReplyEnabled: Boolean
        get() = userPreferences.isAutoReplyEnabled(false)
        set(value) = userPreferences.setAutoReplyEnabled(false, value)

    /**
     * The true flag selects the calls auto-reply setting, stored apart from the false one.
     */
    override var isAutoReplyToCallsEnabled: Boolean
        get() = userPreferences.isAutoReplyEnabled(true)
        set(value) = userPreferences.setAutoReplyEnabled(true, value)

    /**
     * Read-only here; this class offers no way to change it.
     */
    override val isContentPreferencesEnabled: Boolean
        get() = userPreferences.isContentPreferencesEnabled()

    /** Received messages and missed calls are notified. */
    fun supportsNotifications() = true

    /** Paid while the settings file keeps a subscription of the account. */
    fun isPaidAccount() = !PingerApplication.getInstance()
        .getSharedPreferences(PingerApplication.SETTINGS_NAME, android.content.Context.MODE_PRIVATE)
        .getString(SubscriptionsSharedPreferencesDao.KEY_SUBSCRIPTIONS, null).isNullOrEmpty()

    /** Whether the device's own messages and calls are imported, as the user chose. */
    fun shouldImportNativeCommunications() = Preferences.PersistentPrefs.CommunicationsPrefs.getImportNativeCommunications()
}
