/*
 * Wraps Braze's static accessors and the initializer's construction behind injectable instance
 * methods, so a substitute provider can be supplied in their place.
 */
package com.galvidex.common.braze

import android.app.Application

import com.braze.Braze
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.galvidex.textfree.call.util.BrazeInitializer

import javax.inject.Inject

class BrazeInstanceProvider @Inject constructor() {
    /**
     * A new BrazeInitializer is built on every call rather than reused.
     */
    fun createBrazeUtil(): BrazeInitializer {
        return BrazeInitializer()
    }

    fun getInAppMessageManager(): BrazeInAppMessageManager {
        return BrazeInAppMessageManager.getInstance()
    }

    fun getBraze(application: Application): Braze {
        return Braze.getInstance(application)
    }
}
