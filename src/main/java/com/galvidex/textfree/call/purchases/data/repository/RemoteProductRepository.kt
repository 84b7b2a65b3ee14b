package com.galvidex.textfree.call.purchases.data.repository

import purchases.ProductRepository
import javax.inject.Inject

/**
 * The server's products; no members until its callers come in.
 */
class RemoteProductRepository @Inject constructor() : ProductRepository
