package com.galvidex.common.app.base

import android.content.Context
import com.galvidex.analytics.Analytics
import com.galvidex.analytics.braze.dsl.braze
import com.galvidex.analytics.core.dsl.analytics
import com.galvidex.analytics.firebase.dsl.firebase
import javax.inject.Inject
import javax.inject.Provider

/**
 * Builds the app's Analytics: events go to Firebase and Braze, each event picking its targets
 * with into(); unique events are remembered in their own preferences file.
 */
class AnalyticsToothpickProvider @Inject constructor(
    private val context: Context
) : Provider<Analytics> {

    override fun get(): Analytics = analytics(context) {
        uniqueEventsStore = context.getSharedPreferences("unique_analytics_logs_v2", Context.MODE_PRIVATE)
        providers {
            firebase()
            braze()
        }
    }
}
