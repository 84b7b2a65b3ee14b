package com.galvidex.textfree.call.billing

/**
 * The subscription products the app sells. No caller in the build asks it for anything yet.
 */
interface SubscriptionProductDao
