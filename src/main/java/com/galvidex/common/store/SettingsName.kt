package com.galvidex.common.store

import javax.inject.Qualifier

/**
 * Names the binding of the main settings file, "com.galvidex.textfree.settings", which a logout
 * clears.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SettingsName
