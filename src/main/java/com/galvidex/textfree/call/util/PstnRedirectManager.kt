package com.galvidex.textfree.call.util

import com.galvidex.common.store.Preferences
import com.galvidex.textfree.call.net.requests.account.AccountSettingsRequest
import javax.inject.Inject
import org.json.JSONObject
import shared.PstnRedirect

/**
 * Where the account's calls are redirected, such as forwarding them to voicemail: kept in the call preferences (the
 * states ORed together) and sent to the server (request 2174, whose listeners hear a failure).
 */
class PstnRedirectManager @Inject constructor() {

    enum class RedirectType(val state: PstnRedirect.State) {
        FORWARD_CALLS_TO_VOICEMAIL(PstnRedirect.State.FORWARD_CALLS_TO_VOICEMAIL)
    }

    fun isRedirectEnabled(type: RedirectType): Boolean =
        PstnRedirect.contains(Preferences.CallSyncPrefs.getPstnRedirectState(), type.state)

    /** Whether any redirect is on (the spam call code logs the push content only then). */
    fun isPstnRedirectEnabled(): Boolean = Preferences.CallSyncPrefs.getPstnRedirectState() != 0

    fun setRedirectEnabled(type: RedirectType, enabled: Boolean) {
        val states = Preferences.CallSyncPrefs.getPstnRedirectState()
        val flag = type.state.flag
        Preferences.CallSyncPrefs.setPstnRedirectState(if (enabled) states or flag else states and flag.inv())
        AccountSettingsRequest(REQUEST_ID, JSONObject().put(SERVER_KEY + type.state.name, enabled)).send()
    }

    private companion object {
        const val REQUEST_ID = 2174
        const val SERVER_KEY = "pstnRedirect."
    }
}
