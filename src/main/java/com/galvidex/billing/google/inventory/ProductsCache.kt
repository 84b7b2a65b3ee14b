/*
 * Keeps product details in memory, keyed by SKU, for lookup.
 */
package com.galvidex.billing.google.inventory

import app.billing.catalog.SkuDetailsLookup

import entities.ProductDetails

import javax.inject.Inject

internal class ProductsCache @Inject constructor() : SkuDetailsLookup {

    private val products = mutableMapOf<String, ProductDetails>()

    override fun get(sku: String): ProductDetails? = products[sku]

    fun addProducts(products: List<ProductDetails>) {
        // A later entry with the same SKU replaces the earlier one.
        products.forEach { this.products[it.sku] = it }
    }

}
