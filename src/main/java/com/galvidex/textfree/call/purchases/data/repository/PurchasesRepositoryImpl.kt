package com.galvidex.textfree.call.purchases.data.repository

import purchases.PurchasesRepository
import javax.inject.Inject

/**
 * The user's purchases; no members until its callers come in.
 */
class PurchasesRepositoryImpl @Inject constructor() : PurchasesRepository
