package com.galvidex.common.store.preferences.persistent

import com.galvidex.common.store.PersistentSettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import javax.inject.Inject

/**
 * What the SSO log in keeps across log outs, in the persistent settings file.
 */
class PersistentSSOPreferences @Inject constructor(
    @PersistentSettingsName private val preferences: SharedPreferencesWrapper
)
