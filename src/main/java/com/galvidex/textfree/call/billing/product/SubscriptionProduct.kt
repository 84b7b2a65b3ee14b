package com.galvidex.textfree.call.billing.product

/**
 * The app's subscriptions in the store; the sku is the product id the server lists for an account
 * that holds one.
 */
enum class SubscriptionProduct : Product {
    RESERVE_NUMBER,
    APP_SUBSCRIPTION_MONTHLY_V2,
    APP_SUBSCRIPTION_YEARLY,
    APP_SUBSCRIPTION_HALF_YEARLY,
    APP_SUBSCRIPTION_499;

    override val isSubscription: Boolean
        get() = true

    override val sku: String
        get() = name.lowercase()
}
