package com.galvidex.textfree.call.billing

import com.galvidex.common.store.SettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import com.galvidex.pingerrestrequest.subscriptions.model.GetSubscriptionsResponse
import com.galvidex.textfree.call.billing.product.SubscriptionProduct
import javax.inject.Inject

/**
 * Keeps the product ids of the user's subscriptions in the settings file, in place of those saved before.
 */
class SubscriptionsSharedPreferencesDao @Inject constructor(
    @SettingsName private val preferences: SharedPreferencesWrapper
) : SubscriptionsDao {

    override fun saveSubscriptions(subscriptions: List<GetSubscriptionsResponse.Subscription>) {
        preferences.putString(KEY_SUBSCRIPTIONS, subscriptions.joinToString(",") { it.productId })
    }

    override fun isActive(product: SubscriptionProduct): Boolean =
        preferences.getString(KEY_SUBSCRIPTIONS, null).orEmpty().split(",").contains(product.sku)

    /** The server lists no end dates of subscriptions. */
    override fun getExpiryTime(product: SubscriptionProduct): Long = 0

    companion object {
        const val KEY_SUBSCRIPTIONS = "subscriptions"
    }
}
