package com.galvidex.textfree.call.billing

/**
 * The products (minutes packs) the app sells. No caller in the build asks it for anything yet.
 */
interface ProductDao
