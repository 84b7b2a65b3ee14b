/*
 * Builds the Intent that a video-download notification opens, choosing one of three targets from
 * the item's fields. A non-group item with a phone number opens that contact's conversation; the
 * contact is looked up by number, or inserted if missing. A non-group item without a number opens
 * the downloaded file itself as video. A group item opens the group conversation with its members.
 * The lookups run inside runBlocking, so the calling thread waits until the Intent is built.
 */
package com.galvidex.textfree.call.notifications.videodownload

import android.app.Application
import android.content.Intent
import android.net.Uri
import java.io.File
import com.galvidex.textfree.call.contacts.domain.usecase.GetOrInsertContact
import com.galvidex.textfree.call.conversation.domain.converters.GroupContactInfoConverter
import com.galvidex.textfree.call.group.domain.usecases.GetGroupFromId
import com.galvidex.textfree.call.group.domain.usecases.GetGroupMembers
import com.galvidex.textfree.call.util.navigation.ConversationIntentProvider
import com.galvidex.utilities.file.PingerFileProvider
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
    private val pingerFileProvider: PingerFileProvider,
) {

    fun getNotificationIntent(
        phoneNumberE164: String?,
        isGroup: Boolean,
        groupId: Long,
        localVideoDestinationPath: String,
        conversationItemId: Long,
    ): Intent = runBlocking {

        // Order matters: isGroup decides first, so a group item that also carries a phone number
        // still reaches the group branch, because the first case requires !isGroup.
        when {
            // For two-party, go to the Conversation page
            phoneNumberE164 != null && !isGroup -> {
                // This may create a contact record as a side effect of building the notification
                // Intent.
                val contact = getOrInsertContact.execute(phoneNumberE164)
                // conversationItemId is passed on so the opened conversation can target the
                // downloaded item.
                conversationIntentProvider.getConversationIntent(
                    application, contact, conversationItemId = conversationItemId
                )
            }

            // Otherwise, open the video file location on the device
            !isGroup -> {
                intentProvider.createIntent(Intent.ACTION_VIEW).apply {
                    // A path with no scheme is shared through the file provider with a read
                    // grant; any other string is used as the data Uri that it parses to.
                    val parsedUri = Uri.parse(localVideoDestinationPath)
                    val dataUri = if (parsedUri.scheme == null) {
                        // The read grant is added only for the file-provider Uri, so a viewer app
                        // can read a file private to this app.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        pingerFileProvider.getUriForFile(File(localVideoDestinationPath))
                    } else {
                        parsedUri
                    }
                    // The wildcard type lets any installed video viewer offer to handle the
                    // Intent.
                    setDataAndType(dataUri, "video/*")
                }

            }

            // For a group, go to the group Conversation page
            else -> {
                // Only this branch reads groupId; the other two branches ignore it.
                val group = getGroupFromId.execute(groupId)
                val members = getGroupMembers(groupId)
                // Each member is converted in list order, so the group contact info keeps the
                // member order.
                val groupContactInfoArrayList =
                    ArrayList(members.map { groupContactInfoConverter.convert(it) })
                conversationIntentProvider.getGroupConversationIntent(
                    application, group, groupContactInfoArrayList, conversationItemId = conversationItemId
                )
            }
        }

    }

}
