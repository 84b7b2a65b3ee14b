package com.galvidex.textfree.call.db.textfree

import com.galvidex.textfree.call.purchases.data.repository.PurchasesDao
import javax.inject.Inject

/**
 * The purchases kept in the main database; no members until its callers come in.
 */
class PurchasesDaoGateway @Inject constructor() : PurchasesDao
