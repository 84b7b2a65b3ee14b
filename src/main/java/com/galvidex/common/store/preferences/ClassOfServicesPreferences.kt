package com.galvidex.common.store.preferences

import com.galvidex.common.store.SettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import com.galvidex.pingerrestrequest.account.model.ClassOfService
import javax.inject.Inject

/**
 * The features of the logged-in user's class of service, by their server names (cleared by a log out).
 */
class ClassOfServicesPreferences @Inject constructor(
    @SettingsName private val preferences: SharedPreferencesWrapper
) {

    fun hasClassOfService(classOfService: ClassOfService): Boolean =
        preferences.getBoolean(KEY_CLASS_OF_SERVICE + classOfService.featureName, false)

    private companion object {
        const val KEY_CLASS_OF_SERVICE = "class_of_service_"
    }
}
