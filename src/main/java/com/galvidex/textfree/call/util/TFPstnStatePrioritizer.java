/*
 * Falls back to WIFI_CALLING whenever the base prioritizer finds no predominant state, so this
 * override never returns null.
 */
package com.galvidex.textfree.call.util;

import shared.Keep;
import shared.PstnRedirect;

@Keep
public class TFPstnStatePrioritizer extends PstnStatePrioritizer {

    @Override
    public PstnRedirect.State getPredominantPstnRedirectState(int states) {
        PstnRedirect.State prioritizedState = super.getPredominantPstnRedirectState(states);

        // For example, states without the voicemail-forward flag give WIFI_CALLING.
        if (prioritizedState == null) {
            prioritizedState = PstnRedirect.State.WIFI_CALLING;
        }

        return prioritizedState;
    }

}
