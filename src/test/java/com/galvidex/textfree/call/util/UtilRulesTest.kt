/*
 * Plain JVM tests, without Robolectric, for the two PSTN redirect prioritizers and for TFDeepLink
 * matching. The prioritizers take a bitmask built from PstnRedirect.State flags and return the
 * state that wins, or null. The tests pin down that voicemail forwarding wins in both
 * prioritizers, and that only the TF variant has a WIFI_CALLING fallback.
 */
package com.galvidex.textfree.call.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import shared.PstnRedirect

class UtilRulesTest {

    /**
     * Each state exposes a bit flag. The masks below combine these with or.
     */
    private val voicemail = PstnRedirect.State.FORWARD_CALLS_TO_VOICEMAIL.flag
    private val wifi = PstnRedirect.State.WIFI_CALLING.flag

    @Test
    fun voicemailForwardingOutranksEveryOtherState() {
        // Both prioritizers must give the same answer whenever the voicemail bit is set, whatever
        // other bits are set with it.
        for (prioritizer in listOf(PstnStatePrioritizer(), TFPstnStatePrioritizer())) {
            assertEquals(PstnRedirect.State.FORWARD_CALLS_TO_VOICEMAIL, prioritizer.getPredominantPstnRedirectState(voicemail or wifi))
            assertEquals(PstnRedirect.State.FORWARD_CALLS_TO_VOICEMAIL, prioritizer.getPredominantPstnRedirectState(voicemail))
        }
    }

    @Test
    fun withoutVoicemailTheBaseFindsNothingAndTheTfFlavorFallsBackToWifiCalling() {
        // Without the voicemail bit, the base prioritizer returns null, even for an empty mask.
        // The TF variant answers WIFI_CALLING in the same cases.
        assertNull(PstnStatePrioritizer().getPredominantPstnRedirectState(wifi))
        assertNull(PstnStatePrioritizer().getPredominantPstnRedirectState(0))
        assertEquals(PstnRedirect.State.WIFI_CALLING, TFPstnStatePrioritizer().getPredominantPstnRedirectState(wifi))
        assertEquals(PstnRedirect.State.WIFI_CALLING, TFPstnStatePrioritizer().getPredominantPstnRedirectState(0))
    }

    @Test
    fun deepLinkMatchesItsActionExactlyAndNeedsALogin() {
        val link = TFDeepLink.REPLACE_WITH_FIRST
        // Matching is exact: case and trailing whitespace both matter, and null never matches.
        // toString() gives the same action text.
        assertTrue(link.hasText("replace"))
        assertFalse(link.hasText("Replace"))
        assertFalse(link.hasText("replace "))
        assertFalse(link.hasText(null))
        assertEquals("replace", link.toString())
        assertTrue(link.hasToBeLoggedIn())
    }
}
