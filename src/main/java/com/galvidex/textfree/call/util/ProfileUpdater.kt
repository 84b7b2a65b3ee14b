package com.galvidex.textfree.call.util

import com.galvidex.common.bean.FlavorProfile
import com.galvidex.textfree.call.net.requests.account.AccountSettingsRequest
import javax.inject.Inject
import org.json.JSONObject

/**
 * Brings the shown profile up to date after its number changed, and sends the profile's settings to the server.
 */
class ProfileUpdater @Inject constructor(private val profile: FlavorProfile) {

    fun updateProfile() {
        profile.setNumberChanged(false)
    }

    /**
     * Sends the settings of the profile that the server keeps (signature, auto reply to calls); the listeners of
     * request 1021 hear when it took them.
     */
    fun sendProfileSettings() {
        val settings = JSONObject()
            .put("signature", profile.signature.orEmpty())
            .put("autoReplyToCallsEnabled", profile.isAutoReplyToCallsEnabled)
        AccountSettingsRequest(REQUEST_PROFILE, settings).send()
    }

    /**
     * Keeps the profile on the device only: its setters have already saved it (the tones reach the server by their
     * own request).
     */
    fun saveProfileLocally() {
    }

    private companion object {
        const val REQUEST_PROFILE = 1021
    }
}
