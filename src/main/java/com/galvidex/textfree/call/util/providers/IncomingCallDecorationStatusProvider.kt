/*
 * Produces status strings describing incoming-call decoration. Its conditions are checked in
 * order, so a missing contacts permission is always reported first as "Denied".
 */
package com.galvidex.textfree.call.util.providers

import android.app.Application
import com.galvidex.permissions.PermissionChecker
import com.galvidex.textfree.call.app.PilotNumberHelper
import com.galvidex.textfree.call.contacts.domain.usecase.GetContact
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import javax.inject.Inject

class IncomingCallDecorationStatusProvider @Inject constructor(
    private val permissionChecker: PermissionChecker,
    private val getContact: GetContact,
    private val pilotNumberHelper: PilotNumberHelper,
    private val application: Application,
    private val phoneNumberHelper: PhoneNumberHelper
) {
    suspend fun getCallStatus(callType: String?) = when {
        !permissionChecker.isGranted("android.permission-group.CONTACTS") -> "Denied"
        // PSTN calls count as successful only when a pilot number is present, and VOIP calls
        // always do; any other type, including null, is "Unsuccessful".
        callType == "PSTN" && pilotNumberHelper.hasPilotNumber(application) -> "Successful"
        callType == "VOIP" -> "Successful"
        else -> "Unsuccessful"
    }

    suspend fun getIncomingCallType(phoneNumber: String?): String =
        if (!permissionChecker.isGranted("android.permission-group.CONTACTS")) {
            "Denied"
        } else if (phoneNumber.isNullOrEmpty()) {
            "New"
        } else {
            // The number is normalized before the contact lookup. A found contact gives "Contact",
            // and a null result gives "New".
            val phone = phoneNumberHelper.normalizePhoneNumber(phoneNumber)
            getContact.byPhoneNumber(phone)?.let {
                "Contact"
            } ?: "New"
        }
}
