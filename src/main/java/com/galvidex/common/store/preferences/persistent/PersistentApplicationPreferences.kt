package com.galvidex.common.store.preferences.persistent

import com.galvidex.common.store.PersistentSettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Application state kept across log outs (the persistent settings file).
 */
@Singleton
class PersistentApplicationPreferences @Inject constructor(
    @PersistentSettingsName private val preferences: SharedPreferencesWrapper
) {

    /**
     * Set while a log out is under way, so that a log out that never finished can be told apart.
     */
    fun hasPendingLogout(): Boolean = preferences.getBoolean(KEY_PENDING_LOGOUT, false)

    fun setPendingLogout(pendingLogout: Boolean) {
        preferences.putBoolean(KEY_PENDING_LOGOUT, pendingLogout)
    }

    /**
     * The id the user last logged in with, offered again on the login screen.
     */
    fun getLastLoginId(): String? = preferences.getString(KEY_LAST_LOGIN_ID, null)

    fun setLastLoginId(lastLoginId: String?) {
        preferences.putString(KEY_LAST_LOGIN_ID, lastLoginId)
    }

    /**
     * The version code the app last started with; 0 before the first start.
     */
    fun getLastVersionCode(): Int = preferences.getInt(KEY_LAST_VERSION_CODE, 0)

    fun setLastVersionCode(versionCode: Int) {
        preferences.putInt(KEY_LAST_VERSION_CODE, versionCode)
    }

    fun hasLaunchedTablet(): Boolean = preferences.getBoolean(KEY_HAS_LAUNCHED_TABLET, false)

    fun setHasLaunchedTablet() {
        preferences.putBoolean(KEY_HAS_LAUNCHED_TABLET, true)
    }

    /**
     * The Google advertising id last saved; null before one is known.
     */
    var advertisingId: String?
        get() = preferences.getString(KEY_ADVERTISING_ID, null)
        set(value) {
            preferences.putString(KEY_ADVERTISING_ID, value)
        }

    private companion object {
        const val KEY_ADVERTISING_ID = "advertising_id"
        const val KEY_PENDING_LOGOUT = "pending_logout"
        const val KEY_LAST_LOGIN_ID = "last_login_id"
        const val KEY_LAST_VERSION_CODE = "last_version_code"
        const val KEY_HAS_LAUNCHED_TABLET = "has_launched_tablet"
    }
}
