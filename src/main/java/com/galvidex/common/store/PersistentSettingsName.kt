package com.galvidex.common.store

import javax.inject.Qualifier

/**
 * Names the binding of the persistent settings file, "com.galvidex.textfree.settings.persistent",
 * which outlives a clear of the main settings.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PersistentSettingsName
