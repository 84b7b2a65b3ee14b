package com.galvidex.textfree.call.util;

import shared.Keep;
import shared.PstnRedirect;

/**
 * Implements logic of prioritizing PSTN redirect state
 */
@Keep
public class PstnStatePrioritizer {

    /**
     * Returns predominant PSTN redirect state amongst all active PSTN redirect states
     *
     * @param states ORed integers of active PSTN redirect states
     * @return Predominant PSTN redirect state
     */
    public PstnRedirect.State getPredominantPstnRedirectState(int states) {
        // Voicemail forwarding outranks every other active state and is the only state checked
        // here.
        if (PstnRedirect.contains(states, PstnRedirect.State.FORWARD_CALLS_TO_VOICEMAIL)) {
            return PstnRedirect.State.FORWARD_CALLS_TO_VOICEMAIL;
        }

        // Null means no predominant state was found; subclasses may supply a fallback.
        return null;
    }

}
