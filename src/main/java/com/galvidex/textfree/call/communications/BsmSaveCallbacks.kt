package com.galvidex.textfree.call.communications

import timber.log.Timber

/**
 * Told by [com.galvidex.textfree.call.db.bsm.BSMGateway.saveBrands] how many brands it stored.
 */
class BsmSaveCallback {
    fun onSaved(count: Int) = Timber.d("Saved $count BSM brands")
}

/**
 * Told by [com.galvidex.textfree.call.db.bsm.BSMGateway.saveMessages] how many messages it stored.
 */
class BsmUpdateCallback {
    fun onSaved(count: Int) = Timber.d("Saved $count BSM messages")
}
