package com.galvidex.analytics.core

import android.content.SharedPreferences
import android.text.format.DateUtils
import androidx.annotation.VisibleForTesting

import com.galvidex.analytics.ItemToLog
import com.galvidex.analytics.provider.ProviderId

/**
 * Manager used for handling analytics logging restrictions e.g. not logging the same event multiple times on the same provider
 */
class AnalyticsRestrictionsManager(private val uniqueEventsStore: SharedPreferences) {

    /**
     * Builds a key from the provider id, the event name and its params, for use in shared preferences.
     */
    @VisibleForTesting
    fun getKeyForEventOnProvider(event: ItemToLog.BasicEvent, providerId: ProviderId): String {
        // Example: uniqueId "fb", event "signup", params {plan="pro"} gives
        // "fb_signup_p[(plan,pro)]"; null or empty params give "fb_signup".
        return StringBuilder().apply {
            append(providerId.uniqueId)
            append("_")
            append(event.eventName)
            event.params?.run {
                if (isEmpty.not()) {
                    append("_p[")
                    for (key in this.keySet()) {
                        // Null-valued params are skipped, so they key the same as absent ones.
                        this.get(key)?.let { append("($key,$it)") }
                    }
                    append("]")
                }
            }
        }.toString()
    }

    /**
     * Checks if the ItemToLog has been previously logged on the specified provider
     */
    fun hasAlreadyLoggedItem(itemToLog: ItemToLog, providerId: ProviderId): Boolean {
        // Only BasicEvents on providers with a non-empty id are tracked; anything else reads as
        // not logged.
        if (itemToLog is ItemToLog.BasicEvent
            && providerId.uniqueId.isNotEmpty()
        ) {
            val key: String = getKeyForEventOnProvider(itemToLog, providerId)
            return uniqueEventsStore.contains(key)
        }
        return false
    }

    /**
     * Checks if the ItemToLog has been previously logged (with the same properties) on the specified provider
     * at least once within the last 24h
     */
    fun hasAlreadyLoggedItemToday(itemToLog: ItemToLog, providerId: ProviderId): Boolean {
        if (itemToLog is ItemToLog.BasicEvent
            && providerId.uniqueId.isNotEmpty()
        ) {
            val currentTime = System.currentTimeMillis()

            // A Long timestamp is expected under the key; a missing key reads as 0, far outside
            // the one-day window.
            val storedTime = uniqueEventsStore.getLong(getKeyForEventOnProvider(itemToLog, providerId), 0L)

            // Negative times count as not logged; abs also accepts timestamps up to a day ahead.
            return if (storedTime < 0) false
            else Math.abs(currentTime - storedTime) <= DateUtils.DAY_IN_MILLIS
        }
        return false
    }
}
