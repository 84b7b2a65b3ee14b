/*
 * Declares an open, injectable BillingNavigation implementation that holds a product DAO; the
 * intent provider is only a constructor parameter.
 */
package com.galvidex.textfree.call.billing

import com.galvidex.utilities.providers.IntentProvider

import javax.inject.Inject

import navigation.BillingNavigation

internal open class LegacyBillingNavigation @Inject constructor(
    private val productDao: ProductDao,
    intentProvider: IntentProvider,
    ): BillingNavigation
