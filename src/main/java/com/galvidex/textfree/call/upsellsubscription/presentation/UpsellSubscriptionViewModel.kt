/*
 * Backs a plain upsell choice screen. Each button handler publishes the user's choice to observers
 * and logs one analytics event, whose parameter names the button. The description is built from a
 * string resource and the standard product's default USD price. Each choice has its own stream, so
 * an observer subscribes only to the button it handles. Close has no stream and is only logged.
 */
package com.galvidex.textfree.call.upsellsubscription.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galvidex.textfree.call.analytics.AnalyticsEvents
import com.galvidex.textfree.call.analytics.AnalyticsWrapper
import com.galvidex.textfree.call.billing.product.FlavoredSubscriptionProduct
import javax.inject.Inject
import db.SingleLiveEvent
import params.EventParam
import infobar.InfoBarSource
import resources.SkuStringIds

class UpsellSubscriptionViewModel @Inject constructor(
    private val stringProvider: InfoBarSource,
    private val analyticsWrapper: AnalyticsWrapper
): ViewModel() {
    /**
     * Both streams carry this type, though each one only ever emits its own constant.
     */
    enum class UpsellChoice { MAYBE_LATER, PURCHASE }

    /**
     * A private mutable holder exposed below as read-only LiveData, so only this class can emit.
     */
    private val maybeLaterEvents = SingleLiveEvent<UpsellChoice>()
    val maybeLaterEvent: LiveData<UpsellChoice>
        get() = maybeLaterEvents

    private val purchaseEvents = SingleLiveEvent<UpsellChoice>()
    val purchaseEvent: LiveData<UpsellChoice>
        get() = purchaseEvents

    private val descriptionText = MutableLiveData<String>()
    val description: LiveData<String>
        get() = descriptionText

    fun onMaybeLaterClicked() {
        // The value is set through LiveData's main-thread setter, so these handlers must be called
        // on the main thread.
        maybeLaterEvents.value = UpsellChoice.MAYBE_LATER
        analyticsWrapper.event("TextFree-Signup-TFPlus_Upsell", AnalyticsEvents)
            .log(EventParam("TextFree-Signup-TFPlus_Upsell", "maybe_later"))
    }

    fun onPurchaseClicked() {
        purchaseEvents.value = UpsellChoice.PURCHASE
        analyticsWrapper.event("TextFree-Signup-TFPlus_Upsell", AnalyticsEvents)
            .log(EventParam("TextFree-Signup-TFPlus_Upsell", "purchase"))
    }

    fun onCloseClicked() {
        // Close emits nothing, so the screen must dismiss itself; only the analytics event records
        // it.
        analyticsWrapper.event("TextFree-Signup-TFPlus_Upsell", AnalyticsEvents)
            .log(EventParam("TextFree-Signup-TFPlus_Upsell", "close"))
    }

    /**
     * The description LiveData has no value until this runs, so observers see nothing before the
     * first call.
     */
    fun updateSecondDescription() {
        val descriptionPlaceholderText = stringProvider.getString(
            SkuStringIds.upsell_second_description,
            FlavoredSubscriptionProduct.Standard.getDefaultPriceUSD()
        )
        descriptionText.value = descriptionPlaceholderText
    }

}
