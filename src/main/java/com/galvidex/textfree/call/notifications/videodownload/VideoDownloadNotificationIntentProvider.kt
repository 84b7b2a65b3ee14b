package com.galvidex.textfree.call.notifications.videodownload

import android.app.Application
import android.content.Intent
import android.net.Uri
import com.galvidex.textfree.call.contacts.domain.usecase.GetOrInsertContact
import com.galvidex.textfree.call.conversation.domain.converters.GroupContactInfoConverter
import com.galvidex.textfree.call.group.domain.usecases.GetGroupFromId
import com.galvidex.textfree.call.group.domain.usecases.GetGroupMembers
import com.galvidex.textfree.call.util.navigation.ConversationIntentProvider
import com.galvidex.utilities.providers.IntentProvider
import kotlinx.coroutines.runBlocking
import toothpick.InjectConstructor

@InjectConstructor
class VideoDownloadNotificationIntentProvider(
    private val application: Application,
    private val conversationIntentProvider: ConversationIntentProvider,
    private val intentProvider: IntentProvider,
    private val getOrInsertContact: GetOrInsertContact,
    private val getGroupFromId: GetGroupFromId,
    private val getGroupMembers: GetGroupMembers,
    private val groupContactInfoConverter: GroupContactInfoConverter,
) {

    /**
     * Blocks the calling thread until the contact or group lookups finish, so callers get a ready
     * Intent synchronously. groupId is only read when isGroup is true.
     */
    fun getNotificationIntent(
        phoneNumberE164: String?,
        isGroup: Boolean,
        groupId: Long,
        localVideoDestinationPath: String,
        conversationItemId: Long,
    ): Intent = runBlocking {

        // Branch order matters: isGroup overrides phoneNumberE164, and a two-party item with a
        // null number falls back to viewing the local file.
        when {
            // For two-party, go to the Conversation page
            phoneNumberE164 != null && !isGroup -> {
                val contact = getOrInsertContact.execute(phoneNumberE164)
                conversationIntentProvider.getConversationIntent(
                    application, contact, conversationItemId = conversationItemId
                )
            }

            // Otherwise, open the video file location on the device
            !isGroup -> {
                intentProvider.createIntent(Intent.ACTION_VIEW).apply {
                    // The path goes to Uri.parse unchanged, so the data Uri is whatever that
                    // string parses to.
                    setDataAndType(Uri.parse(localVideoDestinationPath), "video/*")
                }

            }

            // For a group, go to the group Conversation page
            else -> {
                val group = getGroupFromId.execute(groupId)
                val members = getGroupMembers(groupId)
                // Members are converted one by one, keeping the order GetGroupMembers returns.
                val groupContactInfoArrayList =
                    ArrayList(members.map { groupContactInfoConverter.convert(it) })
                conversationIntentProvider.getGroupConversationIntent(
                    application, group, groupContactInfoArrayList, conversationItemId = conversationItemId
                )
            }
        }

    }

}
