package com.galvidex.textfree.call.util.calling

import android.app.Activity
import android.content.Intent
import android.net.Uri
import javax.inject.Inject

/**
 * Handles a call to an emergency number, which the app does not place itself: the device's dialer gets the number.
 */
class EmergencyCallHandler @Inject constructor() {

    fun handleEmergencyCall(activity: Activity?, phoneNumber: String) {
        activity?.startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)))
    }
}
