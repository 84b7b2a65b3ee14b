package com.galvidex.textfree.call.util

import javax.inject.Inject

/**
 * The app's encryption helper; `PurchaseHeadersSetter` takes it and calls nothing of it yet.
 */
class EncryptionUtils @Inject constructor()
