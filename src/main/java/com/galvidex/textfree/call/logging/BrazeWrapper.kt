package com.galvidex.textfree.call.logging

import android.content.Context
import com.braze.Braze
import com.braze.models.inappmessage.IInAppMessage
import javax.inject.Inject

/** Braze for the inbox's loggers. Held by them; nothing in the build calls it yet. */
class BrazeWrapper @Inject constructor(private val context: Context) {

    /** The Braze in-app message written in [json], or null when Braze can't read it. */
    fun deserializeInAppMessage(json: String): IInAppMessage? = Braze.getInstance(context).deserializeInAppMessageString(json)
}
