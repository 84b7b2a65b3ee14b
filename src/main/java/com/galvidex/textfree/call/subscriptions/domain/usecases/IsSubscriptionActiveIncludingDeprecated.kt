package com.galvidex.textfree.call.subscriptions.domain.usecases

import com.galvidex.textfree.call.billing.SubscriptionsDao
import com.galvidex.textfree.call.billing.product.SubscriptionProduct
import javax.inject.Inject

class IsSubscriptionActiveIncludingDeprecated @Inject constructor(
    private val subscriptionsDao: SubscriptionsDao,
) {

    /**
     * Checks if the given subscription is active.
     *
     * @param subscriptionProduct The [SubscriptionProduct] to check
     * @return [Boolean] True if the subscription is active, false otherwise
     */
    fun isActive(subscriptionProduct: SubscriptionProduct) : Boolean {
        // Reads only from SubscriptionsDao and makes no request, so the result reflects whatever
        // subscriptions were last saved there.
        return subscriptionsDao.isActive(subscriptionProduct)
    }

}
