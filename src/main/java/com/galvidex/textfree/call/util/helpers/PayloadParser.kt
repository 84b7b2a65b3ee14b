package com.galvidex.textfree.call.util.helpers

import javax.inject.Inject

/** Reads a push's values, which arrive as strings or as their own types. */
class PayloadParser @Inject constructor() {
    fun isSpamRisk(value: Any?): Boolean = value == true || value?.toString().equals("true", ignoreCase = true)
}
