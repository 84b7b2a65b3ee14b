package com.galvidex.textfree.call.util.providers

import android.os.Handler
import android.os.Looper
import javax.inject.Inject

/**
 * A handler of the main (UI) thread; the same one each time, so what is posted to it can be removed.
 */
class UiHandlerProvider @Inject constructor() {

    private val handler = Handler(Looper.getMainLooper())

    fun getHandler(): Handler = handler
}
