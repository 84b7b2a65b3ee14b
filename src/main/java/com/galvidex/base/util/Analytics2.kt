package com.galvidex.base.util

import com.galvidex.analytics.Analytics
import com.galvidex.analytics.provider.ProviderId
import javax.inject.Inject

/**
 * Logs an event with its parameters into the providers of the given sources.
 */
class Analytics2 @Inject constructor(private val analytics: Analytics) {

    enum class AnalyticsSource(val providerId: ProviderId) {
        CLIENT(ProviderId("client")),
        TECHNICAL(ProviderId("technical")),
    }

    fun logEvent(sources: List<AnalyticsSource>, eventName: String, params: Array<Pair<String, Any?>>) {
        var event = analytics.event(eventName).into(*sources.map { it.providerId }.toTypedArray())
        params.forEach { (name, value) -> event = event.param(name, value) }
        event.log()
    }

    /** How often an event is logged: every time, or once while the app runs. */
    enum class Frequency { ALWAYS, ONCE }

    fun logEvent(provider: AnalyticsSource, eventName: String, params: Array<Pair<String, Any?>>, frequency: Frequency) {
        if (frequency == Frequency.ONCE && !loggedOnce.add(eventName)) return
        logEvent(listOf(provider), eventName, params)
    }

    private companion object {
        val loggedOnce: MutableSet<String> = java.util.Collections.synchronizedSet(HashSet())
    }
}
