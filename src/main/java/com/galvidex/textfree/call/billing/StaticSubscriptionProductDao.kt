package com.galvidex.textfree.call.billing

import javax.inject.Inject

/**
 * The subscription products the app sells, a fixed list; no members until its callers come in.
 */
class StaticSubscriptionProductDao @Inject constructor() : SubscriptionProductDao
