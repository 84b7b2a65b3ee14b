/*
 * Forwards analytics items to the Braze SDK: basic events become custom events, purchase events
 * become logged purchases, and attributes are set on the current Braze user. An attribute is sent
 * only when AttributeCache says it should be, and it is cached only after Braze accepts it.
 */
package com.galvidex.analytics.braze.provider

import com.braze.models.outgoing.BrazeProperties
import com.galvidex.analytics.ItemToLog
import com.galvidex.analytics.attributes.cache.AttributeCache
import com.galvidex.analytics.attributes.logger.AnalyticsAttributesLogger
import com.galvidex.analytics.core.internal.extensions.toJsonObject
import com.galvidex.analytics.events.AnalyticsBasicEventLogger
import com.galvidex.analytics.purchase.AnalyticsPurchaseEventLogger
import org.json.JSONObject
import com.braze.Braze as BrazeSdk

internal class BrazeLogger(
    private val braze: BrazeSdk,
    private val attributeCache: AttributeCache
) : AnalyticsBasicEventLogger, AnalyticsAttributesLogger, AnalyticsPurchaseEventLogger {

    /**
     * An Attributes item is rejected when its params are null or empty, because params?.isEmpty !=
     * false holds both for null and for true. Every other item is valid.
     */
    override fun getInvalidReason(itemToLog: ItemToLog): String? = when (itemToLog) {
        is ItemToLog.Attributes -> if (itemToLog.params?.isEmpty != false) "No attributes to set" else null
        else -> null
    }

    override fun sendBasicEvent(event: ItemToLog.BasicEvent) {
        val properties = event.params?.toJsonObject()
        // When the properties are null or an empty JSON object, the event is logged by name only.
        if (properties == null || properties.length() == 0) {
            braze.logCustomEvent(event.eventName)
        } else {
            braze.logCustomEvent(event.eventName, BrazeProperties(properties))
        }
    }

    override fun sendPurchaseEvent(event: ItemToLog.PurchaseEvent) {
        // Null params become an empty JSONObject, so the purchase is always logged with a
        // properties object.
        braze.logPurchase(
            event.productId,
            event.currencyCode,
            event.price,
            event.quantity,
            BrazeProperties(event.params?.toJsonObject() ?: JSONObject())
        )
    }

    override fun setAttributes(attributes: ItemToLog.Attributes) {
        val params = attributes.params ?: return
        // Nothing is set when Braze has no current user.
        val user = braze.currentUser ?: return
        for (key in params.keySet()) {
            val value = params.get(key)
            if (!attributeCache.shouldLogAttribute(key, value)) continue
            // The setter's result decides caching; values of other types give false and are
            // neither sent nor cached.
            val set = when (value) {
                is String -> user.setCustomUserAttribute(key, value)
                is Long -> user.setCustomUserAttribute(key, value)
                is Int -> user.setCustomUserAttribute(key, value)
                is Float -> user.setCustomUserAttribute(key, value)
                is Double -> user.setCustomUserAttribute(key, value)
                is Boolean -> user.setCustomUserAttribute(key, value)
                else -> false
            }
            if (set) attributeCache.putAttributeInCache(key, value)
        }
    }

    override fun clearCachedAttributes() {
        attributeCache.clearAll()
    }

    override fun uploadEvents() {
        braze.requestImmediateDataFlush()
    }
}
