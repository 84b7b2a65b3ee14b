package com.galvidex.textfree.call.billing

/**
 * The app's billing client (purchases and products of the store). No caller in the build asks it for anything yet.
 */
interface PingerBillingClient
