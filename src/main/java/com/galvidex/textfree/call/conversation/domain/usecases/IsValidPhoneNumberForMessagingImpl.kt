/*
 * Sorts a raw phone number for messaging into Rejected, Resolved or Accepted. invoke checks in
 * order: it rejects empty or pattern-mismatched numbers with the valid-numbers message, then
 * rejects emergency numbers and the literal 311 with an emergency message carrying the number, and
 * only then looks up the E.164 form as a conversation thread of the current account. A masked
 * verification code thread yields Resolved with a contact from getOrInsertContact, and any other
 * number is Accepted.
 */
package com.galvidex.textfree.call.conversation.domain.usecases

import account.AccountDataSource
import com.galvidex.base.util.InboxLayoutConstants
import com.galvidex.common.communication.domain.usecases.GetConversationThread
import com.galvidex.textfree.call.contacts.domain.usecase.GetOrInsertContact
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import com.galvidex.utilities.phonenumber.PhoneNumberValidator
import javax.inject.Inject
import strings.SkuStringIds
import threads.ThreadType

class IsValidPhoneNumberForMessagingImpl @Inject constructor(
    private val phoneNumberValidator: PhoneNumberValidator,
    private val phoneNumberHelper: PhoneNumberHelper,
    private val getThread: GetConversationThread,
    private val getOrInsertContact: GetOrInsertContact,
    private val accountRepository: AccountDataSource
) : IsValidPhoneNumberForMessaging {

    /**
     * Returns false when no thread exists for the number, because the null-safe comparison fails.
     */
    private suspend fun isMaskedVerificationCodeNumber(phoneNumber: String): Boolean {
        val phoneNumberNormalized = phoneNumberHelper.normalizeToE164(phoneNumber)
        val account = accountRepository.getCurrentAccount()

        val conversation = getThread(
            number = phoneNumberNormalized,
            account = account
        )

        return conversation?.threadType == ThreadType.MaskedVerificationCode
    }

    /**
     * The cheap local checks run before the suspending thread lookup, so a rejected number never
     * reaches the account or thread sources.
     */
    override suspend operator fun invoke(phoneNumber: String?): ValidationResult {
        //can't compose message if phone number is invalid
        return if (phoneNumber.isNullOrEmpty() || !phoneNumberValidator.matchesNumberPattern(phoneNumber)) {
            ValidationResult.Rejected(
                InboxLayoutConstants(
                    SkuStringIds.texting_possible_only_friends_with_valid_numbers,
                )
            )
        }
        // can't compose message to an emergency number or "311"
        else if (phoneNumberValidator.isEmergencyNumber2(phoneNumber) || phoneNumber == "311") {
            ValidationResult.Rejected(InboxLayoutConstants(SkuStringIds.emergency_error, phoneNumber))
        } else if (isMaskedVerificationCodeNumber(phoneNumber)) {
            // The contact is looked up with the raw number, not the E.164 form used for the thread
            // lookup.
            ValidationResult.Resolved(
                getOrInsertContact(phoneNumber)
            )
        } else {
            ValidationResult.Accepted
        }
    }
}
