/*
 * Maps each voicemail-transcription intent to the action object that carries it out, handing that
 * action the injected helpers and use cases it needs. Call and message intents both carry a phone
 * number and get PhoneNumberHelper plus a contact validator, while add-contact intents carry a
 * contact and get GetOrInsertContact. Any other intent type yields null, so callers must treat a
 * null result as no action to run.
 */
package com.galvidex.textfree.call.voicemailtranscript.viewmodel.factories

import com.galvidex.base.mvi.MviAction
import com.galvidex.textfree.call.calling.domain.usecases.GetValidatedContactForCalling
import com.galvidex.textfree.call.contacts.domain.usecase.GetOrInsertContact
import com.galvidex.textfree.call.conversation.domain.usecases.GetValidatedContactForMessaging
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import com.galvidex.textfree.call.voicemailtranscript.viewmodel.VoicemailTranscriptViewModel
import com.galvidex.textfree.call.voicemailtranscript.viewmodel.VoicemailTranscriptionIntent
import com.galvidex.textfree.call.voicemailtranscript.viewmodel.actions.AddContactAction
import com.galvidex.textfree.call.voicemailtranscript.viewmodel.actions.CallAction
import com.galvidex.textfree.call.voicemailtranscript.viewmodel.actions.VoicemailTranscriptionAction
import toothpick.InjectConstructor

/**
 * Factory for initializing the correct [MviAction] based on the incoming intent.
 */
@InjectConstructor
internal class VoicemailTranscriptionActionFactory(
    private val phoneNumberHelper: PhoneNumberHelper,
    private val getValidatedContactForCalling: GetValidatedContactForCalling,
    private val getValidatedContactForMessaging: GetValidatedContactForMessaging,
    private val getOrInsertContact: GetOrInsertContact
) {

    /**
     * Factory method for creating the correct action class based on the incoming intent.
     * @param intent The incoming intent.
     * @param viewModel The target view model.
     */
    fun createAction(intent: VoicemailTranscriptionIntent, viewModel: VoicemailTranscriptViewModel): MviAction? =
        when (intent) {
            is VoicemailTranscriptionIntent.CallIntent -> {
                // Calling validates the contact through the calling-specific use case, not the
                // messaging one.
                CallAction(
                    intent.phoneNumber,
                    viewModel,
                    phoneNumberHelper,
                    getValidatedContactForCalling
                )
            }
            is VoicemailTranscriptionIntent.MessageIntent -> {
                // Message intents go to VoicemailTranscriptionAction, which receives the messaging
                // validator rather than the calling one.
                VoicemailTranscriptionAction(
                    intent.phoneNumber,
                    viewModel,
                    phoneNumberHelper,
                    getValidatedContactForMessaging
                )
            }
            is VoicemailTranscriptionIntent.AddContactIntent -> {
                // Argument order differs here: the view model comes first and the contact last,
                // and no phone number is passed.
                AddContactAction(
                    viewModel,
                    getOrInsertContact,
                    intent.contact
                )
            }
            else -> null
        }
}
