/*
 * Wraps Analytics so a caller builds an event for chosen providers and sends it in one chained
 * call. createEvent and its aliases track, event and trackEvent all return the same kind of Event,
 * which wraps the Analytics param builder. Every send, log, addParam and addParameter variant adds
 * its name-value pairs to that builder and then logs it. EventParam arguments are first turned
 * into pairs of their name and value.
 */
package com.galvidex.textfree.call.analytics

import com.galvidex.analytics.Analytics
import com.galvidex.analytics.provider.ProviderId
import com.galvidex.base.util.AnalyticsLogger2
import javax.inject.Inject

/**
 * The app's way into [Analytics].
 */
class AnalyticsWrapper @Inject constructor(private val analytics: Analytics) : AnalyticsLogger2 {

    /**
     * An event named [eventName] for [providers], logged when it is sent.
     */
    fun createEvent(eventName: String, vararg providers: ProviderId): Event =
        Event(analytics.event(eventName).into(*providers))

    /**
     * The same event as [createEvent], sent with its parameters by [Event.send].
     */
    fun track(eventName: String, vararg providers: ProviderId): Event = createEvent(eventName, *providers)

    fun event(eventName: String, vararg providers: ProviderId): Event = createEvent(eventName, *providers)

    fun trackEvent(eventName: String, vararg providers: ProviderId): Event = createEvent(eventName, *providers)

    /**
     * Each send or log call logs the builder, so sending one Event twice logs twice through the
     * same builder.
     */
    class Event(private val paramBuilder: Analytics.ParamBuilder<*>) {
        fun send() = paramBuilder.log()

        fun log() = send()

        fun log(vararg params: params.EventParam) = send(*params.map { it.name to it.value }.toTypedArray())

        // A null param sends the event with no parameters, and a non-null one goes through the
        // pair-converting overload.
        fun log(param: params.EventParam?) = if (param == null) send() else log(*arrayOf(param))

        fun send(vararg params: Pair<String, Any?>) {
            params.forEach { (name, value) -> paramBuilder.param(name, value) }
            paramBuilder.log()
        }

        fun log(vararg params: Pair<String, Any?>) = send(*params)

        fun addParameter(vararg params: Pair<String, Any?>) = send(*params)

        fun addParam(vararg params: Pair<String, Any?>) = send(*params)
    }
}
