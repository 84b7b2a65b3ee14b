package com.galvidex.textfree.call.billing.product

import android.content.Context

/**
 * Something the app sells, under its store sku.
 */
interface Product {
    val isSubscription: Boolean

    val sku: String

    fun getSku(context: Context): String = sku
}
