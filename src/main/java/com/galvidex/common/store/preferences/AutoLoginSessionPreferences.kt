package com.galvidex.common.store.preferences

import com.galvidex.common.store.SettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import javax.inject.Inject

/**
 * The temporary login token fetched for another app, and the id of that app.
 */
class AutoLoginSessionPreferences @Inject constructor(
    @SettingsName private val preferences: SharedPreferencesWrapper
) {

    fun saveTempLoginToken(token: String) {
        preferences.putString(KEY_TEMP_LOGIN_TOKEN, token)
    }

    fun saveTargetAppId(appId: String) {
        preferences.putString(KEY_TARGET_APP_ID, appId)
    }

    companion object {
        const val KEY_TEMP_LOGIN_TOKEN = "temp_login_token"
        const val KEY_TARGET_APP_ID = "temp_login_target_app_id"
    }
}
