package com.galvidex.common.store

import javax.inject.Qualifier

/**
 * Names the binding of the settings file that the spam cache keeps the current spam call in (the main settings file).
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PreferencesQualifier
