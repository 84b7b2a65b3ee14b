package com.galvidex.textfree.call.purchases.data.repository

/**
 * The purchases kept on the device. No caller in the build asks it for anything yet.
 */
interface PurchasesDao
