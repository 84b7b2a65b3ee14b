/*
 * Models the closed set of items handed to analytics logging: a named event, an attribute bundle,
 * or a purchase, each with an optional mutable params Bundle.
 */
package com.galvidex.analytics

import android.os.Bundle

import java.math.BigDecimal

/**
 * Object that is handed over for logging
 */
sealed class ItemToLog {
    /**
     * Declared var, so every subclass's params can be replaced after construction.
     */
    abstract var params: Bundle?

    data class BasicEvent(
        val eventName: String,
        override var params: Bundle? = null
    ) : ItemToLog()

    data class Attributes(
        override var params: Bundle? = null
    ) : ItemToLog()

    /**
     * AnalyticsRestrictionsManager reports only BasicEvent items as already logged, so purchases
     * are never treated as duplicates there.
     */
    data class PurchaseEvent(
        val eventName: String,
        override var params: Bundle? = null,
        val productId: String,
        val currencyCode: String,
        val quantity : Int,
        val price: BigDecimal
    ): ItemToLog()
}
