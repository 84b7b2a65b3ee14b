package com.galvidex.textfree.call.billing.product

/**
 * The app's subscriptions, by billing period.
 */
sealed class FlavoredSubscriptionProduct : Product {
    object Monthly : FlavoredSubscriptionProduct()
    object HalfYearly : FlavoredSubscriptionProduct()
    object Yearly : FlavoredSubscriptionProduct()
    object Subscription : FlavoredSubscriptionProduct()
    object Default : FlavoredSubscriptionProduct()
}
