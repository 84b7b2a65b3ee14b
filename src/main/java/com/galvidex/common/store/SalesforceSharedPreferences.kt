/*
 * An open singleton that is built from the preferences wrapper qualified by SettingsName.
 */
package com.galvidex.common.store

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class SalesforceSharedPreferences @Inject constructor(
    @SettingsName sharedPreferencesWrapper: SharedPreferencesWrapper
) {

    companion object
}
