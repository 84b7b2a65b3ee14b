package com.galvidex.common.store.preferences

import android.content.Context
import javax.inject.Inject

/**
 * The app's analytics switches: whether screens' frame metrics are traced (off unless switched on).
 */
class AnalyticsPreferences @Inject constructor(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun isTracingEnabled(): Boolean = preferences.getBoolean(KEY_TRACING_ENABLED, false)

    companion object {
        const val PREFERENCES_NAME = "analytics_preferences"
        const val KEY_TRACING_ENABLED = "tracing_enabled"
    }
}
