/*
 * Saves a minutes purchase, marks it with state 4, shows a toast with the product quantity and
 * brand name, then sends a voice balance request. A PurchaseException from any of these steps sets
 * state 2 and then either waits and reruns the whole flow, or tracks the failure, removes the
 * purchase and shows a failure toast.
 */
package com.galvidex.textfree.call.purchases.domain.usecases

import purchaseerrors.PurchaseException
import purchaseerrors.PurchaseFailureReason
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.analytics.AnalyticsWrapper
import com.galvidex.textfree.call.billing.ProductDao
import com.galvidex.textfree.call.net.requests.phone.GetVoiceBalance
import com.galvidex.textfree.call.ui.ToastUtils
import kotlinx.coroutines.delay
import purchasemodel.Purchase
import providers.ProviderIds
import toothpick.InjectConstructor
import um.StringProvider
import purchases.PurchasesRepository

@InjectConstructor
class PostMinutesPurchase(private val getVoiceBalanceFactory: GetVoiceBalance.Factory, private val purchasesRepository: PurchasesRepository, private val productDao: ProductDao, private val stringProvider: StringProvider, private val toastUtils: ToastUtils, private val analyticsWrapper: AnalyticsWrapper) {

    /**
     * Held by the instance, so retries are counted across every call made on it.
     */
    private var retryCount = 0

    /**
     * Only REMOTE_API_ERROR retries, and only while retryCount is below 3: counts 0, 1 and 2
     * retry, so at most four attempts run before giving up.
     */
    private fun PurchaseException.isRetryable() = (retryCount < 3).and(this.reason == PurchaseFailureReason.REMOTE_API_ERROR)

    private suspend fun PurchaseException.handleError(purchase: Purchase) {
        val pToken = purchase.token
        purchasesRepository.updatePurchaseState(pToken, 2)
        if (isRetryable()) {
            // Waits, raises the counter, then reruns invoke, which saves the purchase again.
            delay(retryInfo.delayMillis)
            retryCount++
            invoke(purchase)
        } else {
            analyticsWrapper.track(
                "In-app purchase failure",
                ProviderIds.IN_APP_PURCHASE
            ).addParameter("Failure reason" to reason.toString())
            purchasesRepository.removePurchase(pToken)
            toastUtils.makeToastAsync(stringProvider.getString(R.string.purchase_state_failed_minutes))
        }
    }

    private suspend fun handleSuccess(purchase: Purchase) {
        purchasesRepository.updatePurchaseState(purchase.token, 4)
        // If the product id is not found, no toast is shown, but the balance request is still
        // sent.
        val billingProduct = productDao.findProduct(purchase.productId)
        if (billingProduct != null) {
            val pHintText = stringProvider.getFormattedString(
                R.string.purchase_state_new_minutes,
                billingProduct.quantity,
                stringProvider.getString(R.string.brand_name)
            )
            toastUtils.makeToastAsync(pHintText)
        }
        getVoiceBalanceFactory.create().send()
    }

    suspend operator fun invoke(purchase: Purchase) {
        try {
            purchasesRepository.savePurchase(purchase)
            handleSuccess(purchase)
        } catch (exception: PurchaseException) {
            exception.handleError(purchase)
        }
    }
}
