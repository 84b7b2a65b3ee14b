/*
 * Starts the subscription activity for either a product or the no-ads offer. The choice travels as
 * a string extra, along with whether the request came from a deep link.
 */
package com.galvidex.textfree.call.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.galvidex.textfree.call.billing.product.Product
import com.galvidex.textfree.call.subscriptions.view.AppSubscriptionActivity
import com.galvidex.utilities.providers.IntentProvider
import javax.inject.Inject

/**
 * Opens the subscription screen of a product: the app's subscriptions, or the removal of ads.
 */
class SubscriptionProductNavigator @Inject constructor(
    private val intentProvider: IntentProvider,
) {

    fun navigateToSubscription(context: Context, product: Product, fromDeepLink: Boolean) {
        // The extra carries the product's runtime class simple name, so products are told apart by
        // subclass, not by their fields.
        open(context, product.javaClass.simpleName, fromDeepLink)
    }

    /**
     * The parameters come in the opposite order from navigateToSubscription, so callers pass the
     * flag first.
     */
    fun navigateNoAds(fromDeepLink: Boolean, context: Context) {
        open(context, NO_ADS, fromDeepLink)
    }

    private fun open(context: Context, product: String, fromDeepLink: Boolean) {
        val intent = intentProvider.createIntent(context, AppSubscriptionActivity::class.java)
            .putExtra(AppSubscriptionActivity.EXTRA_PRODUCT, product)
            .putExtra(AppSubscriptionActivity.EXTRA_FROM_DEEP_LINK, fromDeepLink)
        // Starting an activity from a non-Activity context, such as the application context,
        // requires the new-task flag.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        const val NO_ADS = "NoAds"
    }
}
