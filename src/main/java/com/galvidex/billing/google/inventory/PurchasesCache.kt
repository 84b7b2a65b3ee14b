/*
 * Stores in-app purchases and subscriptions in two SKU-keyed maps, filled by the add methods and
 * read through SkuCatalog; when both maps hold a SKU, get returns the subscription.
 */
package com.galvidex.billing.google.inventory

import app.billing.catalog.SkuCatalog

import entities.Purchase

import javax.inject.Inject

internal class PurchasesCache @Inject constructor(): SkuCatalog {

    private val purchases = mutableMapOf<String, Purchase>()
    private val subscriptions = mutableMapOf<String, Purchase>()
    /**
     * Lists only in-app purchases, while availableProducts lists only subscriptions, each as a
     * fresh list.
     */
    override val allProducts: List<Purchase>
        get() = purchases.values.toList()
    override val availableProducts: List<Purchase>
        get() = subscriptions.values.toList()

    override fun get(sku: String): Purchase? = subscriptions[sku] ?: purchases[sku]

    fun addPurchases(inAppPurchases: List<Purchase>) {
        inAppPurchases.forEach { purchase ->
            purchases[purchase.sku] = purchase
        }
    }

    fun addSubscriptions(subscriptions: List<Purchase>) {
        subscriptions.forEach { subscription ->
            this.subscriptions[subscription.sku] = subscription
        }
    }

    /**
     * Uses non-short-circuit or, so both maps are checked.
     */
    override fun contains(sku: String): Boolean = subscriptions.containsKey(sku) or purchases.containsKey(sku)

}
