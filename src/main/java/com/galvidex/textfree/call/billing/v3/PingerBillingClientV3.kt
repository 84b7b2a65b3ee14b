package com.galvidex.textfree.call.billing.v3

import com.galvidex.textfree.call.billing.PingerBillingClient
import javax.inject.Inject

/**
 * The app's billing client; it has no members until its callers come in.
 */
class PingerBillingClientV3 @Inject constructor() : PingerBillingClient
