package com.galvidex.common.store

import javax.inject.Qualifier

/**
 * Names the binding of the settings file of the older request layer's state.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SharedPreferencesQualifier
