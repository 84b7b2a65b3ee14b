/*
 * Turns an incoming push bundle with call metadata into a stored IncomingCallInfo record, after
 * deciding whether the call is a spam risk. When it is, the whole bundle, converted to a string,
 * goes to HandleVOIPIncomingSpamCallUseCase before the repository is touched. The repository read
 * and write happen on every execute call, spam or not.
 */
package com.galvidex.textfree.call.push.handlers

import android.os.Bundle
import com.galvidex.textfree.call.configuration.SpamConfigurationProvider
import com.galvidex.textfree.call.push.PushHandler
import com.galvidex.textfree.call.spam.HandleVOIPIncomingSpamCallUseCase
import com.galvidex.textfree.call.util.helpers.PayloadParser
import com.galvidex.textfree.call.util.string.StringConverter
import callmetadata.IncomingCallMetadataRepository
import en.CallerType
import en.IncomingCallInfo
import javax.inject.Inject

/**
 * Handles the SICN Push message.
 */
class SICNPushHandler @Inject constructor(
    private val spamConfigurationProvider: SpamConfigurationProvider,
    private val payloadParser: PayloadParser,
    private val handleVOIPIncomingSpamCallUseCase: HandleVOIPIncomingSpamCallUseCase,
    private val stringConverter: StringConverter,
    private val incomingCallMetadataRepo: IncomingCallMetadataRepository,
) : PushHandler {

    companion object {
        private const val KEY_CALL_ID = "callId"
        private const val KEY_IS_SPAM_RISK = "isSpamRisk"
        private const val KEY_PHONE = "phone"
        private const val KEY_SUGGESTED_NAME = "suggestedName"
        private const val KEY_SUGGESTED_CALLER_TYPE = "suggestedCallerType"
    }

    override suspend fun execute(bundle: Bundle) {
        // Missing keys fall back to the empty-string default, so callId and every other string
        // read below is non-null.
        val callId = bundle.getString(KEY_CALL_ID, "")
        // The checks short-circuit left to right: if spam detection is disabled or the key is
        // absent, the payload parser is never called and the result is false.
        val isSpamRisk =
            spamConfigurationProvider.isEnabled() && bundle.containsKey(KEY_IS_SPAM_RISK) && payloadParser.isSpamRisk(
                bundle.get(KEY_IS_SPAM_RISK)
            )
        val destinationE164 = bundle.getString(KEY_PHONE, "")
        val name = bundle.getString(KEY_SUGGESTED_NAME, "")
        val callerType = bundle.getString(KEY_SUGGESTED_CALLER_TYPE, "")
        if (isSpamRisk) {
            val pushJson = stringConverter.bundleToString(bundle)
            handleVOIPIncomingSpamCallUseCase(pushJson, destinationE164, callId)
        }
        // Lookup and save use the same call id. A later push for a stored call replaces its spam
        // flag, name, hasName and caller type but keeps the stored call id and destination. With
        // no stored entry, a fresh record is built. A blank name such as "  " gives hasName false.
        val existingCallInfo = incomingCallMetadataRepo.getIncomingCallInfo(callId)
        val updatedCallInfo = existingCallInfo?.copy(
            isSpam = isSpamRisk,
            name = name,
            hasName = name.isNotBlank(),
            callerType = CallerType.fromString(callerType)
        ) ?: IncomingCallInfo(
            callId = callId,
            destinationE164 = destinationE164,
            isSpam = isSpamRisk,
            name = name,
            hasName = name.isNotBlank(),
            callerType = CallerType.fromString(callerType)
        )
        incomingCallMetadataRepo.saveIncomingCallInfo(updatedCallInfo)
    }
}
