/*
 * Converts a Play Billing SkuDetails into the app's ProductDetails model. convert picks the
 * subscription mapping when the SKU type is SUBS and the one-time mapping for any other type. Both
 * mappings copy the title, description, icon URL, SKU and raw JSON, and build two Price values
 * from the original and current price fields.
 */
package com.galvidex.billing.google.converters

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import products.Price
import products.ProductDetails
import toothpick.InjectConstructor

@InjectConstructor
internal class SkuDetailsConverter {

    private fun toIntroductoryPrice(details: SkuDetails): Price? {
        // An empty introductory price string means there is no offer, so the subscription gets a
        // null introductoryPrice instead of a Price.
        return if (details.introductoryPrice.isNotEmpty()) {
            Price(price = details.introductoryPrice, micros = details.introductoryPriceAmountMicros)
        } else {
            null
        }
    }

    private fun toProductDetails(details: SkuDetails): ProductDetails.OneTime {
        // originalPrice comes from the original price fields and discountedPrice from the current
        // price; only the latter is given the currency code.
        return ProductDetails.OneTime(
            title = details.title,
            description = details.description,
            icon = details.iconUrl,
            productId = details.sku,
            raw = details.originalJson,
            originalPrice = Price(price = details.originalPrice, micros = details.originalPriceAmountMicros),
            discountedPrice = Price(
                price = details.price,
                micros = details.priceAmountMicros,
                currency = details.priceCurrencyCode,
            ),
        )
    }

    private fun toSubscriptionDetails(details: SkuDetails): ProductDetails.Subscription {
        // basePrice and proratedPrice follow the same original/current split, and the period
        // fields are passed on as the strings SkuDetails returns.
        return ProductDetails.Subscription(
            title = details.title,
            description = details.description,
            icon = details.iconUrl,
            productId = details.sku,
            raw = details.originalJson,
            basePrice = Price(price = details.originalPrice, micros = details.originalPriceAmountMicros),
            proratedPrice = Price(
                price = details.price,
                micros = details.priceAmountMicros,
                currency = details.priceCurrencyCode,
            ),
            introductoryPrice = toIntroductoryPrice(details),
            introductoryPricePeriod = details.introductoryPricePeriod,
            freeTrialPeriod = details.freeTrialPeriod,
            subscriptionPeriod = details.subscriptionPeriod,
        )
    }

    fun convert(skuDetails: SkuDetails): ProductDetails {
        // Any type other than SUBS, including INAPP, falls through to the one-time mapping.
        return if (BillingClient.SkuType.SUBS == skuDetails.type) {
            toSubscriptionDetails(skuDetails)
        } else {
            toProductDetails(skuDetails)
        }
    }
}
