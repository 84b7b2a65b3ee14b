/*
 * Assembles the plain-text account details a user sends to support: device id, app name, login and
 * phone number, each under a localized label. getSupportInfo chooses which login and number to
 * show, then buildSupportInfo joins the labeled sections.
 */
package com.galvidex.textfree.call.util.providers

import android.app.Application

import com.galvidex.common.store.preferences.ApplicationPreferences
import com.galvidex.common.store.preferences.persistent.PersistentDevicePreferences
import com.galvidex.textfree.call.util.helpers.SessionHelper

import javax.inject.Inject
import javax.inject.Singleton

import resources.SkuStringIds

@Singleton
class SupportInfoProvider @Inject constructor(
    private val application: Application,
    private val persistentPreferences: PersistentDevicePreferences,
    private val applicationPreferences: ApplicationPreferences,
    private val sessionHelper: SessionHelper
) {

    /**
     * Sections are split by blank lines; a null or empty credential shows a no-credentials message
     * naming the app, and a missing phone number shows "-".
     */
    private fun buildSupportInfo(credential: String?, phoneNumber: String?): String {
        return application.getString(SkuStringIds.contact_us_unique_device_id) + "\n" +
                persistentPreferences.getUdid() +
                "\n\n" +
                application.getString(SkuStringIds.contact_us_app_name) + "\n" +
                application.getString(SkuStringIds.app_name) +
                "\n\n" +
                application.getString(SkuStringIds.contact_us_login) +
                "\n" +
                (if (credential.isNullOrEmpty()) application.getString(SkuStringIds.contact_us_no_credentials, application.getString(SkuStringIds.app_name)) else credential) +
                "\n" +
                application.getString(SkuStringIds.contact_us_phone_number) +
                "\n" +
                if (phoneNumber.isNullOrEmpty()) "-" else phoneNumber
    }

    fun getSupportInfo(changeCredentials: Boolean): String {
        var savedPhoneNumber = sessionHelper.getPhoneNumber()
        // Only a credential change consults the newly entered login; otherwise the current session
        // login is used.
        var credential = if (changeCredentials) applicationPreferences.getNewLogin() else null

        credential = if (!credential.isNullOrEmpty()) {
            // The saved number belongs to the session login, so it is dropped when the new login
            // differs: new login b with session login a prints "-" as the number.
            savedPhoneNumber = if (credential == sessionHelper.getLogin()) savedPhoneNumber else null
            credential
        } else {
            sessionHelper.getLogin()
        }
        return buildSupportInfo(credential, savedPhoneNumber)
    }
}
