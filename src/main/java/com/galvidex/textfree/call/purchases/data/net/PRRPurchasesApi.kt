package com.galvidex.textfree.call.purchases.data.net

import com.galvidex.textfree.call.purchases.data.repository.PurchasesApi
import javax.inject.Inject

/**
 * The server's purchase calls through `PRRRequestProvider`; no members until its callers come in.
 */
class PRRPurchasesApi @Inject constructor() : PurchasesApi
