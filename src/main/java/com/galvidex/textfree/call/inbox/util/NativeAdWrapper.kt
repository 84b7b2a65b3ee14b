package com.galvidex.textfree.call.inbox.util

import adholder.NativeAdHolder
import javax.inject.Inject
import nativead.NativeAd

/**
 * Injectable wrapper around the static native ad accessors.
 */
class NativeAdWrapper @Inject constructor() {

    /**
     * Each access calls NativeAdHolder.getNativeAd(); nothing is cached here.
     */
    val nativeAd: NativeAd
        get() = NativeAdHolder.getNativeAd()

    fun reset() {
        NativeAdHolder.reset()
    }
}
