package com.galvidex.textfree.call.purchases.data.repository

/**
 * The server's purchase calls. No caller in the build asks it for anything yet.
 */
interface PurchasesApi
