/*
 * Returns a new empty Bundle on every createBundle call.
 */
package com.galvidex.textfree.call.util.providers

import android.os.Bundle
import javax.inject.Inject

/**
 * Makes new [Bundle]s.
 */
class BundleProvider @Inject constructor() {

    fun createBundle(): Bundle = Bundle()
}
