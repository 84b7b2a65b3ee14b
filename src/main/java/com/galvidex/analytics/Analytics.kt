/*
 * Routes analytics items (basic events, attributes and purchase events) to per-provider loggers
 * through a fluent chain. event() or attributes() creates a Builder, into() fixes the target
 * providers and returns a ParamBuilder, param() fills a Bundle, and log(), logOnce() or
 * logOnceADay() dispatches the item. Loggers live in a map keyed by ProviderId, filled from the
 * configuration at construction and later by addLogger. For each provider, an item is sent only if
 * a logger exists, that logger supports the item's type and reports no invalid reason, and, in
 * once or once-a-day mode, no earlier record sits in the unique-events SharedPreferences.
 */
package com.galvidex.analytics

import android.content.SharedPreferences
import android.os.Bundle
import com.galvidex.analytics.attributes.logger.AnalyticsAttributesLogger
import com.galvidex.analytics.core.AnalyticsLogger
import com.galvidex.analytics.core.AnalyticsRestrictionsManager
import com.galvidex.analytics.core.DebugLogger
import com.galvidex.analytics.core.internal.AnalyticsConfiguration
import com.galvidex.analytics.core.internal.TimberDebugLogger
import com.galvidex.analytics.events.AnalyticsBasicEventLogger
import com.galvidex.analytics.provider.AnalyticsProvider
import com.galvidex.analytics.provider.ProviderId
import com.galvidex.analytics.purchase.AnalyticsPurchaseEventLogger
import java.io.Serializable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The dispatcher is used only to build the scope that uploadAll launches on, and the default
 * restrictions manager and debug logger are built from config.
 */
class Analytics internal constructor(
    private val config: AnalyticsConfiguration,
    private val analyticsRestrictionsManager: AnalyticsRestrictionsManager = AnalyticsRestrictionsManager(config.uniqueEventsStore),
    private val debugLogger: DebugLogger = TimberDebugLogger(config.isDebugLoggingEnabled, config.debugLoggerDelegate),
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    class Builder<T : ItemToLog>(
        private val analytics: Analytics,
        val itemToLog: T
    ) {
        /**
         * Each call to into() appends and nothing is removed, so a provider passed twice is
         * processed twice when logging.
         */
        val providerIds = mutableListOf<ProviderId>()

        fun into(vararg providers: ProviderId): ParamBuilder<*> {
            if (providers.isEmpty()) {
                // At least one provider is required, and the check runs before anything is
                // appended.
                throw IllegalArgumentException("Cannot log into empty providers!")
            }
            providerIds.addAll(providers.toList())
            // Each call returns a new ParamBuilder with its own empty Bundle, so params set on an
            // earlier ParamBuilder are not carried over.
            return ParamBuilder(analytics, this)
        }
    }

    class ParamBuilder<T : ItemToLog>(
        private val analytics: Analytics,
        val builder: Builder<T>
    ) {
        /**
         * These params are only attached to the item when a log call runs.
         */
        val params: Bundle = Bundle()

        /**
         * Returns the logger registered for [providerId] only if it supports the type of [itemToLog].
         */
        private fun getLoggerForIdAndItem(providerId: ProviderId, itemToLog: T): AnalyticsLogger? {
            val logger = analytics.loggersMap[providerId]
            // A provider with no registered logger gives null, which matches none of the type
            // checks, so missing and unsupported loggers both come back as null.
            if ((itemToLog is ItemToLog.BasicEvent && logger is AnalyticsBasicEventLogger) ||
                (itemToLog is ItemToLog.Attributes && logger is AnalyticsAttributesLogger) ||
                (itemToLog is ItemToLog.PurchaseEvent && logger is AnalyticsPurchaseEventLogger)
            ) return logger
            return null
        }

        private fun logInternal(logOnce: Boolean, logOnceADay: Boolean = false) {
            var logToggleOnce = logOnce
            var logToggleOnceADay = logOnceADay

            // Get some values ready
            val itemToLog = builder.itemToLog
            // Once and once-a-day restrictions are keyed per event, so for attributes or purchases
            // the flags are reported and cleared, and the item is logged plainly.
            if ((logToggleOnce || logToggleOnceADay) && itemToLog !is ItemToLog.BasicEvent) {
                analytics.debugLogger.error(IllegalArgumentException("Cannot logOnce() something that is not an Event. Fallback to log()"))

                // Restrictions only apply to events, so anything else is logged every time
                logToggleOnce = false
                logToggleOnceADay = false
            }

            val providers = builder.providerIds

            // This replaces any params already on the item. If one item object is reused by
            // several builders, the last log call's params win.
            itemToLog.params = this.params

            providers.forEach {
                val logger = getLoggerForIdAndItem(it, itemToLog)
                if (logger != null) {
                    var invalidReason = logger.getInvalidReason(itemToLog)
                    // A null or empty reason means the logger accepts the item, and only then are
                    // the restriction records consulted.
                    if (invalidReason.isNullOrEmpty()) {
                        //event is valid
                        // Do restrictions
                        if (logToggleOnce) {
                            // Restrictions are checked per provider. For example, logOnce() into A
                            // and B with a record only for A skips A but still logs to B.
                            if (analytics.analyticsRestrictionsManager.hasAlreadyLoggedItem(itemToLog, it)) {
                                invalidReason = "Already logged it and called .logOnce() instead of log()"
                            }
                        }

                        if (logToggleOnceADay) {
                            if (analytics.analyticsRestrictionsManager.hasAlreadyLoggedItemToday(itemToLog, it)) {
                                invalidReason = "Already logged it today and called .logOnceADay() instead of log()"
                            }
                        }
                    }

                    if (invalidReason.isNullOrEmpty()) {
                        logItem(logger, itemToLog)
                        // The record is written only after logItem returns. If logItem throws,
                        // nothing is recorded and the exception leaves the loop, so later
                        // providers are not reached.
                        if (logToggleOnce || logToggleOnceADay) {
                            saveLoggingRecording(itemToLog, it)
                        }

                        analytics.debugLogger.info("On: $it, we're logging: $itemToLog with params: ${itemToLog.params}")
                    } else {
                        analytics.debugLogger.severe("Cannot log this event: [$itemToLog] to: $it, reason: $invalidReason")
                    }
                } else {
                    analytics.debugLogger.severe("Cannot find logger to satisfy provider: $it, and event: $itemToLog")
                }
            }
        }

        /**
         * Sends [itemToLog] to [analyticsLogger] according to the type of the item.
         * The logger is cast without a type check for events and attributes.
         */
        private fun logItem(analyticsLogger: AnalyticsLogger, itemToLog: T) {
            when (itemToLog) {
                is ItemToLog.BasicEvent ->
                    (analyticsLogger as AnalyticsBasicEventLogger).sendBasicEvent(itemToLog)
                is ItemToLog.Attributes ->
                    (analyticsLogger as AnalyticsAttributesLogger).setAttributes(itemToLog)
                is ItemToLog.PurchaseEvent -> {
                    // getLoggerForIdAndItem already matched this type, so this branch is reached
                    // only if logItem is called with some other logger.
                    if (analyticsLogger is AnalyticsPurchaseEventLogger) {
                        analyticsLogger.sendPurchaseEvent(itemToLog)
                    } else {
                        throw IllegalArgumentException("${analyticsLogger.javaClass.simpleName} doesn't support PurchaseCustomEvent")
                    }
                }

                else ->
                    throw IllegalArgumentException("Don't have support for item: ${itemToLog.javaClass.simpleName}")
            }
        }

        private fun saveLoggingRecording(itemToLog: T, providerId: ProviderId) {
            // Set a recording to the common SharedPrefs
            if (itemToLog is ItemToLog.BasicEvent) {
                // Stores the current time in milliseconds under the per-event, per-provider key.
                // apply() updates the in-memory preferences at once and writes to disk
                // asynchronously.
                analytics.config.uniqueEventsStore.edit()
                    .putLong(analytics.analyticsRestrictionsManager.getKeyForEventOnProvider(itemToLog, providerId), System.currentTimeMillis()).apply()
            }
        }

        // Public functions

        fun log() {
            logInternal(false)
        }

        fun logOnce() {
            logInternal(logOnce = true)
        }

        fun logOnceADay() {
            logInternal(logOnce = false, logOnceADay = true)
        }

        /**
         * An empty name returns without storing. A null value is reported but still falls through
         * to the no-op null branch. A duplicate name is reported and then overwritten by the new
         * value.
         */
        fun param(paramName: String, paramValue: Any?): ParamBuilder<*> {
            // Ensure consistency
            if (paramName.isEmpty()) {
                analytics.debugLogger.severe("Parameter ignored since it's empty!")
                return this
            }

            if (paramValue == null) {
                analytics.debugLogger.severe("Parameter ignored since the value is null!")
            }

            if (params.containsKey(paramName)) {
                analytics.debugLogger.severe("Duplicate param at: $paramName")
            }

            // Order matters here: boxed Int, Long and other primitives are also Serializable, so
            // they must match before the Serializable case. For example, param("count", 3) uses
            // putInt, an ArrayList uses putSerializable, and a non-Serializable object is reported
            // and dropped.
            when (paramValue) {
                is String -> params.putString(paramName, paramValue)
                is Int -> params.putInt(paramName, paramValue)
                is Boolean -> params.putBoolean(paramName, paramValue)
                is Long -> params.putLong(paramName, paramValue)
                is Double -> params.putDouble(paramName, paramValue)
                is Float -> params.putFloat(paramName, paramValue)
                is Serializable -> params.putSerializable(paramName, paramValue)

                // Already reported above
                null -> {}

                else ->
                    analytics.debugLogger.severe("Cannot log parameter, unknown type: ${paramValue.javaClass.simpleName}")
            }

            return this
        }
    }

    private val loggersMap: MutableMap<ProviderId, AnalyticsLogger> = HashMap()
    private val coroutineScope = CoroutineScope(dispatcher)

    /**
     * This init block follows the loggersMap declaration, so the map is already created when
     * addLogger runs. Moving it above the property would leave the map null.
     */
    init {
        config.providers.forEach { addLogger(it) }
    }

    fun addLogger(provider: AnalyticsProvider) {
        // A configuration that lists the same provider id twice makes construction throw.
        if (loggersMap.containsKey(provider.providerId)) {
            throw IllegalArgumentException("Cannot add a logger twice: ${provider.providerId}")
        }

        loggersMap[provider.providerId] = provider.createLogger()
    }

    fun clearLoggers() {
        loggersMap.clear()
    }

    fun clearAllCaches() {
        // Only attribute loggers hold caches that can be cleared here, and other loggers are left
        // untouched.
        loggersMap.values.filterIsInstance<AnalyticsAttributesLogger>().forEach {
            it.clearCachedAttributes()
        }
    }

    // Logging functions

    fun event(event: ItemToLog): Builder<ItemToLog> =
        Builder(this, event)

    /**
     * An empty name is rejected up front, while ItemToLog overloads are wrapped without any check.
     */
    fun event(eventName: String): Builder<ItemToLog> {
        if (eventName.isEmpty()) {
            throw IllegalArgumentException("Cannot log an event with empty name!")
        }
        return Builder(this, ItemToLog.BasicEvent(eventName))
    }

    fun attributes(): Builder<ItemToLog.Attributes> =
        Builder(this, ItemToLog.Attributes())

    /**
     * Marks every event of [paramBuilders] that is recorded in [oldSharedPreferences] as logged in the storage
     * currently used by [Analytics].
     */
    fun pruneSharedPreferences(oldSharedPreferences: SharedPreferences, paramBuilders: List<ParamBuilder<ItemToLog.BasicEvent>>) {
        // Counts provider/event pairs found in the old preferences, not builders.
        var changed = 0
        paramBuilders.forEach { builder ->
            val itemToLog = builder.builder.itemToLog
            // Params must be set on the item before building the key, the same way logInternal
            // does, since the key is derived from the item.
            itemToLog.params = builder.params

            builder.builder.providerIds.forEach eventInProvider@{ providerId ->
                val keyPrefix = analyticsRestrictionsManager.getKeyForEventOnProvider(itemToLog, providerId)
                if (!oldSharedPreferences.contains(keyPrefix)) {
                    return@eventInProvider
                }

                // Record it in our store
                config.uniqueEventsStore.edit()
                    .putLong(keyPrefix, 1L).apply()
                // Migrated records store 1L rather than a time of logging.
                changed++
            }
        }

        debugLogger.info("CleanupSharedPrefs: Moved $changed items from the old Analytics shared prefs")
    }

    fun uploadAll() {
        // The loggers are copied before launching, so loggers added or cleared afterwards do not
        // change which ones this upload covers.
        val loggers = loggersMap.values.toList()
        coroutineScope.launch {
            loggers.forEach { it.uploadEvents() }
        }
    }

    fun uploadAllBlocking() {
        // Blocks the calling thread until every logger's upload returns, reading the live map
        // rather than a copy.
        runBlocking {
            loggersMap.values.forEach { it.uploadEvents() }
        }
    }
}
