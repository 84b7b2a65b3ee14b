/*
 * Fetches the subscriptions with a get_subscriptions request, saves them through SubscriptionsDao,
 * forwards the response to the request service and returns the product ids of those subscriptions.
 */
package com.galvidex.textfree.call.subscriptions.data.repository

import com.galvidex.common.messaging.RequestService
import com.galvidex.pingerrestrequest.PRRRequestProvider
import com.galvidex.pingerrestrequest.request.RequestResult
import com.galvidex.pingerrestrequest.subscriptions.model.GetSubscriptionsResponse
import com.galvidex.textfree.call.billing.SubscriptionsDao
import subscriptions.SubscriptionsRepo
import javax.inject.Inject

class SubscriptionsRequestServiceRepo @Inject constructor(
    private val prrRequestProvider: PRRRequestProvider,
    private val subscriptionsDao: SubscriptionsDao,
    private val requestService: RequestService
) : SubscriptionsRepo {

    override suspend fun fetchSubscriptions(): List<String> {
        val productIds = mutableListOf<String>()

        val result = prrRequestProvider.get("get_subscriptions")
        // A failed request, or a success whose body is not a GetSubscriptionsResponse, returns an
        // empty list and saves nothing.
        if (result is RequestResult.Success) {
            val body = result.response
            if (body is GetSubscriptionsResponse) {
                // The DAO is written before the request service message goes out.
                subscriptionsDao.saveSubscriptions(body.data.subscriptions)
                productIds.addAll(body.data.subscriptions.map { item -> item.productId })
                // Passes the response on to the request service listeners
                requestService.sendMessage(2181, body)
            }
        }
        return productIds
    }

}
