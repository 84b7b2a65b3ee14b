package com.galvidex.textfree.call.billing

import javax.inject.Inject

/**
 * The products the app sells, kept in the app; no members until its callers come in.
 */
class LocalProductDao @Inject constructor() : ProductDao
