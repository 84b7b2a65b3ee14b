package com.galvidex.textfree.call.billing

import com.galvidex.pingerrestrequest.subscriptions.model.GetSubscriptionsResponse

/**
 * The user's subscriptions kept on the device.
 */
interface SubscriptionsDao {
    fun saveSubscriptions(subscriptions: List<GetSubscriptionsResponse.Subscription>)
}
