/*
 * Supplies the PstnStatePrioritizerFactory with a TFPstnStatePrioritizer, building a new instance
 * on every get call rather than sharing one.
 */
package com.galvidex.textfree.call.util.providers

import com.galvidex.textfree.call.util.PstnStatePrioritizer
import com.galvidex.textfree.call.util.TFPstnStatePrioritizer

import javax.inject.Inject

import calling.PstnStatePrioritizerFactory

class TFPstnStatePriotizerProvider @Inject constructor() : PstnStatePrioritizerFactory {
    override fun get(): PstnStatePrioritizer {
        return TFPstnStatePrioritizer()
    }
}
