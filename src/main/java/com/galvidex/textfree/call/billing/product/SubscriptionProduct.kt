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
    APP_SUBSCRIPTION_499,
    APP_SUBSCRIPTION_999,
    APP_SUBSCRIPTION_YEARLY_9999,
    APP_SUBSCRIPTION_3_MONTHS_2799,
    APP_SUBSCRIPTION_6_MONTHS_4999,
    APP_SUBSCRIPTION_SL_PRO_MONTHLY_999,
    APP_SUBSCRIPTION_SL_PRO_YEARLY_9999,
    NO_ADS,
    VOICEMAIL_TO_TEXT;

    override val isSubscription: Boolean
        get() = true

    override val sku: String
        get() = name.lowercase()
}
