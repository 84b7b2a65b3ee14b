/*
 * Handles an incoming VoIP call flagged as spam: it normalises the caller's number, then in the
 * background may cache the call as spam and logs push details. The number is formatted to E.164 on
 * the caller's thread before the coroutine starts, so the contact lookup and the cache entry share
 * one form of the number.
 */
package com.galvidex.textfree.call.spam

import com.galvidex.base.coroutines.Dispatcher
import com.galvidex.permissions.PermissionChecker
import com.galvidex.textfree.call.contacts.domain.usecase.GetContact
import com.galvidex.textfree.call.logging.JSONEventLogger
import com.galvidex.textfree.call.spam.dal.SpamCache
import com.galvidex.textfree.call.util.PstnRedirectManager
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import com.galvidex.textfree.call.util.providers.SpamCallDecorationStatusProvider
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import spamcall.SpamCallEntry

class HandleVOIPIncomingSpamCallUseCase @Inject constructor(
    private val permissionChecker: PermissionChecker,
    private val getContact: GetContact,
    private val spamCache: SpamCache,
    private val phoneNumberHelper: PhoneNumberHelper,
    private val pstnRedirectManager: PstnRedirectManager,
    private val jsonEventLogger: JSONEventLogger,
    @Dispatcher dispatcher: CoroutineDispatcher,
    private val spamCallDecorationStatusProvider: SpamCallDecorationStatusProvider
) {

    private val scope = CoroutineScope(dispatcher)

    operator fun invoke(pushContent: String, phoneNumber: String, callId: String) {

        val e164 = phoneNumberHelper.formatToE164(phoneNumber)

        scope.launch {
            // Only a contact with a non-blank name counts as known
            val contact = getContact.getContactByAddress(e164).takeIf { !it?.name.isNullOrBlank() }


            // With the contacts permission, a call from a named contact is not cached. Without it,
            // every call is cached whatever the lookup returned.
            val hasPermissions = permissionChecker.hasPermission("android.permission-group.CONTACTS")

            if (hasPermissions) {
                if (contact == null) {
                    spamCache.cacheSpamCall(SpamCallEntry(callId, e164))
                }

            } else {
                spamCache.cacheSpamCall(SpamCallEntry(callId, e164))
            }

            // Logging happens only when PSTN redirect is enabled, and it doesn't depend on whether
            // the call was cached.
            if (pstnRedirectManager.isPstnRedirectEnabled()) {

                jsonEventLogger.logPushContent("VOIP", pushContent)
                // decoration status is only logged for callers that aren't a named contact
                if (contact == null) {
                    jsonEventLogger.logSpamDecoration("VOIP", spamCallDecorationStatusProvider.currentStatus())
                }
            }
        }
    }
}
