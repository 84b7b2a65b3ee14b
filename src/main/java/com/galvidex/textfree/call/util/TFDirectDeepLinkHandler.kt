/*
 * Maps the four direct-purchase keywords to their subscription product, with both monthly keywords
 * giving Monthly. It returns null for any other keyword and for any link that is not UrlKeywords.
 */
package com.galvidex.textfree.call.util

import com.galvidex.textfree.call.billing.product.FlavoredSubscriptionProduct
import com.galvidex.textfree.call.billing.product.Product
import com.galvidex.textfree.call.util.deeplink.DeepLinkHandler
import shared.DeepLink
import javax.inject.Inject

/**
 * Resolves the subscription product that a direct purchase deeplink refers to.
 */
class TFDirectDeepLinkHandler @Inject constructor() : DeepLinkHandler {

    /**
     * Keep these mappings in step with the purchase branches of TFDeepLinkHandler, which start the
     * same products for the same keywords.
     */
    override fun resolveProduct(link: DeepLink): Product? {
        if (link is UrlKeywords) {
            return when (link) {
                UrlKeywords.TEXTFREE_PLUS_HALF_YEARLY_DIRECT -> FlavoredSubscriptionProduct.HalfYearly
                UrlKeywords.TEXTFREE_PLUS_MONTHLY_V2,
                UrlKeywords.RESERVE_NUMBER_DIRECT -> FlavoredSubscriptionProduct.Monthly
                UrlKeywords.TEXTFREE_PLUS_YEARLY_DIRECT -> FlavoredSubscriptionProduct.Yearly
                else -> null
            }
        }

        return null
    }
}
