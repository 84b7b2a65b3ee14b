/*
 * Turns bundles, call types and stack traces into readable strings, taking the call-type text from
 * localized resources.
 */
package com.galvidex.textfree.call.util.string

import android.app.Application
import android.os.Bundle

import com.galvidex.voice.CallType

import javax.inject.Inject
import javax.inject.Singleton

import resources.SkuStringIds

@Singleton
class StringConverter @Inject constructor(
    private val application: Application
) {
    /**
     * A null bundle gives an empty string and an empty bundle gives "[]"; keys follow keySet
     * order, so {a=1, b=null} could give "[a = 1, b = null]".
     */
    fun bundleToString(bundle: Bundle?): String {
        if (bundle == null) {
            return ""
        }

        val string = StringBuilder("[")
        var firstKey = true
        val keys = bundle.keySet()
        for (key in keys) {
            if (!firstKey) {
                string.append(", ")
            }

            string.append(key).append(" = ").append(bundle[key])
            firstKey = false
        }

        return string.append("]").toString()
    }

    fun getCallTypeSummary(callType: CallType): String {
        // Any call type other than incoming or outgoing falls back to the unknown string.
        val stringResource = when (callType) {
            CallType.INCOMING -> SkuStringIds.incoming_call_summary
            CallType.OUTGOING -> SkuStringIds.outgoing_call_summary
            else -> SkuStringIds.unknown
        }

        return application.getString(stringResource)
    }

    /**
     * Every frame ends in a newline, the last one included; an empty trace gives an empty string.
     */
    fun stackTraceToString(trace: Array<StackTraceElement>): String {
        val builder: StringBuilder = StringBuilder()

        for (element in trace) {
            builder.append(element.toString()).append("\n")
        }

        return builder.toString()
    }
}
