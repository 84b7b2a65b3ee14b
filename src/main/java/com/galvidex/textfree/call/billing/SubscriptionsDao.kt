package com.galvidex.textfree.call.billing

import com.galvidex.pingerrestrequest.subscriptions.model.GetSubscriptionsResponse
import com.galvidex.textfree.call.billing.product.SubscriptionProduct

/**
 * The user's subscriptions kept on the device.
 */
interface SubscriptionsDao {
    fun saveSubscriptions(subscriptions: List<GetSubscriptionsResponse.Subscription>)

    /** Whether the subscriptions last saved hold [product]. */
    fun isActive(product: SubscriptionProduct): Boolean

    /** When the subscription to [product] ends (ms), 0 when that is not known. */
    fun getExpiryTime(product: SubscriptionProduct): Long
}
