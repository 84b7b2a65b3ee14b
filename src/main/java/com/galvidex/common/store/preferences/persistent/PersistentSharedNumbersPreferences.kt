/*
 * A singleton holder built from the preferences wrapper qualified by PersistentSettingsName.
 */
package com.galvidex.common.store.preferences.persistent

import com.galvidex.common.store.PersistentSettingsName
import com.galvidex.common.store.SharedPreferencesWrapper

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PersistentSharedNumbersPreferences @Inject constructor(
    @PersistentSettingsName persistentPreferences: SharedPreferencesWrapper
) {

    companion object
}
