package com.galvidex.analytics.provider

/**
 * Names a provider to log into. [uniqueId] also keys the log-once records, so it must stay the same
 * across versions.
 */
open class ProviderId(val uniqueId: String) {
    override fun toString(): String = uniqueId
}
