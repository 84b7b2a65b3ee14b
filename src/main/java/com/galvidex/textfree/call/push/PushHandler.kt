package com.galvidex.textfree.call.push

import android.os.Bundle

/** Handles one type of push (`fc`), given the push's data. */
interface PushHandler {
    suspend fun execute(bundle: Bundle)
}
