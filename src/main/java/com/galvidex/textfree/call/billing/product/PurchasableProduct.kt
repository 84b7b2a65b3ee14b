package com.galvidex.textfree.call.billing.product

/**
 * A product that a purchase flow can buy.
 */
interface PurchasableProduct : Product
