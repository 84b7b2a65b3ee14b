// Stand-in: the app's Adjust event tracking. The Adjust SDK is not served here; tracked tokens are dropped.
package com.galvidex.textfree.call.logging

import javax.inject.Inject

class PingerAdjustLogger @Inject constructor() {
    fun trackEvent(token: String) {}

    fun logEvent(token: String) = trackEvent(token)
}
