package com.galvidex.textfree.call.billing.product

/**
 * The app's subscriptions, by billing period, each over its store [subscriptionProduct].
 */
sealed class FlavoredSubscriptionProduct(val subscriptionProduct: SubscriptionProduct) : Product {
    object Monthly : FlavoredSubscriptionProduct(SubscriptionProduct.APP_SUBSCRIPTION_MONTHLY_V2)
    object HalfYearly : FlavoredSubscriptionProduct(SubscriptionProduct.APP_SUBSCRIPTION_HALF_YEARLY)
    object Yearly : FlavoredSubscriptionProduct(SubscriptionProduct.APP_SUBSCRIPTION_YEARLY)
    object Subscription : FlavoredSubscriptionProduct(SubscriptionProduct.APP_SUBSCRIPTION_MONTHLY_V2)

    /** The standard subscription, at its price in dollars before the store gives one. */
    object Standard : FlavoredSubscriptionProduct(SubscriptionProduct.APP_SUBSCRIPTION_499) {
        fun getDefaultPriceUSD() = "$4.99"
    }

    /** The subscription offered where a number needs one: the standard one. */
    object Default : FlavoredSubscriptionProduct(SubscriptionProduct.APP_SUBSCRIPTION_499)

    override val isSubscription: Boolean
        get() = true

    override val sku: String
        get() = subscriptionProduct.sku

    companion object {
        /** The product sold under [sku], or null. */
        fun findBySku(sku: String?): FlavoredSubscriptionProduct? =
            listOf(Monthly, HalfYearly, Yearly, Standard).firstOrNull { it.sku == sku }
    }
}
