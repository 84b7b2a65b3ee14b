package com.galvidex.textfree.call.util.navigation

import android.content.Context
import android.content.Intent
import com.galvidex.textfree.call.activities.ConversationActivity
import com.galvidex.textfree.call.beans.Recipient
import com.galvidex.textfree.call.contacts.domain.model.Contact
import com.galvidex.textfree.call.fragments.ConversationFragment
import conversation.ConversationRecipientType
import javax.inject.Inject

/**
 * Opens the conversation with a contact, with an address, or with several recipients (by their addresses, joined
 * by commas, as a group's is stored). The conversation screen reads the address and the name shown; the texts,
 * attachments and options it is handed for its content creation are not read by it.
 */
class ConversationIntentProvider @Inject constructor() {
    fun getConversationIntent(context: Context, contact: Contact): Intent =
        Intent(context, ConversationActivity::class.java)
            .putExtra(ConversationFragment.KEY_ADDRESS, contact.phoneNumberE164)
            .putExtra(ConversationFragment.KEY_DISPLAY_NAME, contact.displayName)

    fun getContactConversationIntent(
        context: Context,
        contact: Contact,
        preTypedText: String?,
        attachmentPath: String?,
        audioAttachmentPath: String? = null,
        audioDuration: Long? = null,
    ): Intent = getConversationIntent(context, contact)

    /** The conversation of [addressBarName], named [groupName]; with no address, a conversation of no recipient. */
    fun getConversationIntent(
        context: Context,
        isGroup: Boolean,
        groupName: String?,
        addressBarName: String?,
        contactName: String?,
        contactId: Long,
        imageId: Long,
        preTypedText: String?,
        preTypedAttachmentPath: String?,
        outgoingMessage: Boolean,
        messageType: Int,
        autoSendMessageCode: String?,
        openKeyboard: Boolean,
        openReportSpamDialog: Boolean,
        permanentConnectedNumber: String,
        inlineThreadId: Long,
        audioAttachmentPath: String?,
        audioDuration: Long?,
    ): Intent = Intent(context, ConversationActivity::class.java)
        .putExtra(ConversationFragment.KEY_ADDRESS, addressBarName.orEmpty())
        .putExtra(ConversationFragment.KEY_DISPLAY_NAME, contactName ?: groupName)

    fun getRecipientsConversationIntent(
        context: Context,
        type: ConversationRecipientType,
        recipients: ArrayList<Recipient>,
        preTypedText: String?,
        attachmentPath: String?,
        audioAttachmentPath: String? = null,
        audioDuration: Long? = null,
    ): Intent = Intent(context, ConversationActivity::class.java)
        .putExtra(ConversationFragment.KEY_ADDRESS, recipients.joinToString(",") { it.address })
        .putExtra(ConversationFragment.KEY_DISPLAY_NAME, recipients.joinToString(", ") { it.displayName })
}
