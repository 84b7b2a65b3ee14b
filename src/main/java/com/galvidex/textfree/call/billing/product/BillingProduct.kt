package com.galvidex.textfree.call.billing.product

/**
 * The packs of voice minutes the app sells, each for its [quantity] of minutes.
 */
enum class BillingProduct(val quantity: Int) : PurchasableProduct {
    MINUTES_100(100),
    MINUTES_400(400),
    MINUTES_1000(1000);

    override val isSubscription: Boolean
        get() = false

    override val sku: String
        get() = name.lowercase()
}
