/*
 * Lists the one-off commands the voicemail transcript view model sends to its screen: show an
 * error, open a conversation, dial a number, open a purchase screen, handle an emergency number,
 * or show a two-button dialog.
 */
package com.galvidex.textfree.call.voicemailtranscript.viewmodel

import com.galvidex.base.util.InboxLayoutConstants
import com.galvidex.textfree.call.billing.product.Product
import com.galvidex.textfree.call.contacts.domain.model.Contact
import startpoint.StartPoint

internal sealed class VoicemailTranscriptAction {

    data class HandleError(val errorMessage: InboxLayoutConstants) : VoicemailTranscriptAction()

    data class StartConversation(val contact: Contact) : VoicemailTranscriptAction()

    data class StartCall(val phoneNumberToCall: String) : VoicemailTranscriptAction()

    data class StartPurchaseScreen(
        val product: Product, val shouldStartPurchase: Boolean, val startPoint: StartPoint
    ) : VoicemailTranscriptAction()

    data class HandleEmergencyCallError(val phoneNumberE164: String) : VoicemailTranscriptAction()

    /**
     * Data-class equality includes the lambda, which compares by reference, so two instances built
     * with separate lambdas never compare equal even when their texts match.
     */
    data class HandleVerificationCodeThreadSelected(
        val errorMessage: InboxLayoutConstants,
        val positiveButtonMessage: InboxLayoutConstants,
        val negativeButtonMessage: InboxLayoutConstants,
        val positiveButtonAction: () -> Unit,
    ) : VoicemailTranscriptAction()

}
