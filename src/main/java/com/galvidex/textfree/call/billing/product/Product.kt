package com.galvidex.textfree.call.billing.product

/**
 * Something the app sells.
 */
interface Product
