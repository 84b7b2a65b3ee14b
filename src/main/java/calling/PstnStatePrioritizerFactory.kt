package calling

import com.galvidex.textfree.call.util.PstnStatePrioritizer

/**
 * Gives the prioritizer of PSTN redirect states for the app's flavor.
 */
interface PstnStatePrioritizerFactory {
    fun get(): PstnStatePrioritizer
}
