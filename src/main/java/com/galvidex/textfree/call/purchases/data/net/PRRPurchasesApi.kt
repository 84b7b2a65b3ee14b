package com.galvidex.textfree.call.purchases.data.net

import com.galvidex.pingerrestrequest.PRRRequestProvider
import com.galvidex.pingerrestrequest.request.RequestResult
import com.galvidex.textfree.call.purchases.data.repository.PurchasesApi
import purchaseerrors.PurchaseException
import purchaseerrors.PurchaseFailureReason
import purchasemodel.Purchase
import javax.inject.Inject

/**
 * The server's purchase calls through `PRRRequestProvider`: a purchase the server refuses (an answer of 4xx)
 * is [PurchaseFailureReason.PURCHASE_REFUSED], any other failure [PurchaseFailureReason.REMOTE_API_ERROR].
 */
class PRRPurchasesApi @Inject constructor(private val prrRequestProvider: PRRRequestProvider) : PurchasesApi {

    override suspend fun postPurchase(purchase: Purchase) {
        val result = prrRequestProvider.execute("post_purchase", purchase)
        if (result is RequestResult.Error) {
            val refused = result.error?.errorCode in 400..499
            throw PurchaseException(if (refused) PurchaseFailureReason.PURCHASE_REFUSED else PurchaseFailureReason.REMOTE_API_ERROR)
        }
    }
}
