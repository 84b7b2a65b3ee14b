/*
 * Checks the analytics builder with recording providers that keep every event and attribute set
 * they receive. Each Analytics is built over one SharedPreferences store, where the logOnce calls
 * remember what was sent, so a second Analytics on the same store skips those events. The tests
 * cover params reaching a provider, once-only logging keyed by provider and params, carrying marks
 * over from an older store, logOnceADay, attributes, rejected builder setups and the attribute
 * cache.
 */
package com.galvidex.analytics

import android.content.Context
import com.galvidex.analytics.attributes.cache.AttributeCache
import com.galvidex.analytics.attributes.logger.AnalyticsAttributesLogger
import com.galvidex.analytics.core.AnalyticsLogger
import com.galvidex.analytics.core.dsl.analytics
import com.galvidex.analytics.events.AnalyticsBasicEventLogger
import com.galvidex.analytics.provider.AnalyticsProvider
import com.galvidex.analytics.provider.ProviderId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Every Analytics built here shares this store, so the once-only marks of one instance are
     * seen by the next.
     */
    private val store = context.getSharedPreferences("analytics_test_unique", Context.MODE_PRIVATE)

    /** A provider that keeps what it is handed. */
    private class RecordingProvider(id: String) : AnalyticsProvider {
        override val providerId = ProviderId(id)
        val events = mutableListOf<ItemToLog.BasicEvent>()
        val attributes = mutableListOf<ItemToLog.Attributes>()

        // One object plays both logger roles. It reports no invalid reason for any item, so
        // everything logged reaches the lists.
        override fun createLogger(): AnalyticsLogger = object : AnalyticsBasicEventLogger, AnalyticsAttributesLogger {
            override fun getInvalidReason(itemToLog: ItemToLog): String? = null
            override fun uploadEvents() {}
            override fun sendBasicEvent(event: ItemToLog.BasicEvent) { events += event }
            // Qualified because the parameter is also called attributes and would otherwise shadow
            // the list.
            override fun setAttributes(attributes: ItemToLog.Attributes) { this@RecordingProvider.attributes += attributes }
            override fun clearCachedAttributes() {}
        }
    }

    /**
     * Both a unique-events store and at least one provider must be set, or the builder throws, as
     * the rejection test shows.
     */
    private fun build(vararg providers: AnalyticsProvider) = analytics(context) {
        uniqueEventsStore = store
        providers { providers.forEach { provider(it) } }
    }

    @Test
    fun eventWithParamsReachesTheProvider() {
        val provider = RecordingProvider("rec")
        build(provider).event("Signup").into(provider.providerId).param("plan", "pro").param("step", 2).log()

        val event = provider.events.single()
        assertEquals("Signup", event.eventName)
        assertEquals("pro", event.params!!.getString("plan"))
        assertEquals(2, event.params!!.getInt("step"))
    }

    @Test
    fun logOnceStaysLoggedOncePerProviderAndParams() {
        val first = RecordingProvider("one")
        val second = RecordingProvider("two")
        val analytics = build(first, second)

        analytics.event("Tutorial").into(first.providerId).logOnce()
        analytics.event("Tutorial").into(first.providerId).logOnce()
        // A new Analytics over the same store still knows it was logged.
        val again = RecordingProvider("one")
        // The new provider has the id "one", and the store already marks Tutorial for that id, so
        // it gets nothing.
        build(again).event("Tutorial").into(again.providerId).logOnce()
        analytics.event("Tutorial").into(second.providerId).logOnce()
        analytics.event("Tutorial").into(first.providerId).param("step", 1).logOnce()
        analytics.event("Tutorial").into(first.providerId).log()

        // Trace for first: the first logOnce sends (1), the repeat is skipped, the step=1 variant
        // is a new key (2), and plain log always sends (3). The second provider gets its own once
        // (1).
        assertEquals(first.events.toString(), 3, first.events.size)
        assertEquals(0, again.events.size)
        assertEquals(1, second.events.size)
    }

    @Test
    fun prunedEventsStayLoggedOnceAndLogOnceADayLogsOncePerDay() {
        val provider = RecordingProvider("rec")
        val analytics = build(provider)
        val old = context.getSharedPreferences("analytics_test_old", Context.MODE_PRIVATE)
        // Marks Welcome with from=push as already logged for provider rec, but only in a separate,
        // older store.
        old.edit().putBoolean("rec_Welcome_p[(from,push)]", true).commit()

        @Suppress("UNCHECKED_CAST")
        val builders = listOf(
            analytics.event("Welcome").into(provider.providerId).param("from", "push"),
            analytics.event("Other").into(provider.providerId)
        ) as List<Analytics.ParamBuilder<ItemToLog.BasicEvent>>
        // Pruning reads the old store for the listed builders. Welcome's mark then counts for this
        // Analytics, while Other had no mark there.
        analytics.pruneSharedPreferences(old, builders)

        analytics.event("Welcome").into(provider.providerId).param("from", "push").logOnce()
        analytics.event("Other").into(provider.providerId).logOnce()
        analytics.event("Welcome").into(provider.providerId).param("from", "push").logOnceADay()
        analytics.event("Welcome").into(provider.providerId).param("from", "push").logOnceADay()

        // Welcome's logOnce is skipped and Other's sends. logOnceADay keeps its own count, so
        // Welcome sends once and its repeat on the same day is skipped.
        assertEquals(listOf("Other", "Welcome"), provider.events.map { it.eventName })
    }

    @Test
    fun logOnceOfAttributesFallsBackToLog() {
        val provider = RecordingProvider("rec")
        val analytics = build(provider)

        analytics.attributes().into(provider.providerId).param("age", 30).logOnce()
        analytics.attributes().into(provider.providerId).param("age", 30).logOnce()

        // Attributes have no once-only handling, so both calls reach the provider.
        assertEquals(2, provider.attributes.size)
    }

    @Test
    fun builderRejectsMissingStoreProvidersAndTargets() {
        // Missing store, missing providers, empty providers, the same provider twice, into() with
        // no targets and an empty event name each throw.
        assertThrows { analytics(context) { providers { provider(RecordingProvider("rec")) } } }
        assertThrows { analytics(context) { uniqueEventsStore = store } }
        assertThrows { analytics(context) { uniqueEventsStore = store; providers { } } }
        val twice = RecordingProvider("twice")
        assertThrows { build(twice, twice) }
        assertThrows { build(RecordingProvider("rec")).event("x").into() }
        assertThrows { build(RecordingProvider("rec")).event("") }
    }

    @Test
    fun attributeCacheTellsWhenAnAttributeIsWorthLoggingAgain() {
        val cache = AttributeCache(context, "analytics_test_attributes")

        // A new non-empty value is worth logging, but an empty string is not while nothing is
        // cached.
        assertTrue(cache.shouldLogAttribute("name", "Ann"))
        assertFalse(cache.shouldLogAttribute("name", ""))
        cache.putAttributeInCache("name", "Ann")
        assertFalse(cache.shouldLogAttribute("name", "Ann"))
        assertTrue(cache.shouldLogAttribute("name", "Bob"))

        // With nothing cached, 0 is not worth logging. Once 5 is cached, a change to 0 is.
        assertFalse(cache.shouldLogAttribute("credits", 0L))
        cache.putAttributeInCache("credits", 5L)
        assertTrue(cache.shouldLogAttribute("credits", 0L))

        cache.clearAll()
        // clearAll forgets the cached name, so the same value is worth logging again.
        assertTrue(cache.shouldLogAttribute("name", "Ann"))
    }

    /**
     * Only RuntimeException counts as the expected failure. Any other throwable escapes and fails
     * the test.
     */
    private fun assertThrows(block: () -> Unit) {
        val thrown = try {
            block(); false
        } catch (e: RuntimeException) {
            true
        }
        assertTrue("expected an exception", thrown)
    }
}
