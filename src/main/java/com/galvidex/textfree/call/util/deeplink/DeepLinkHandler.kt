package com.galvidex.textfree.call.util.deeplink

import com.galvidex.textfree.call.billing.product.Product
import shared.DeepLink

/**
 * Resolves the product that a link buys directly; null for links that buy nothing.
 */
interface DeepLinkHandler {
    fun resolveProduct(link: DeepLink): Product?
}
