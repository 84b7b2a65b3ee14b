/*
 * Renders the media attached to a conversation message inside a column with 3 dp of top padding
 * and a test tag. It picks one path out of the message's media URL string and routes it by media
 * type. Files and documents go to FileItem, together with a display name derived from the path.
 * Every other type goes to MediaItem. Callbacks, progress updates and the menu factory pass
 * straight through to whichever child is chosen.
 */
package com.galvidex.common.conversation.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.galvidex.textfree.call.conversation.view.ConversationItemMenuFactory
import com.galvidex.textfree.call.conversation.view.ConversationItemMenuFactory.ConversationItemMenuOption
import com.galvidex.utilities.network.NetworkUtils

import media.MessageState as MediaClickSource
import media.MediaType
import message.TextMessageUIModel as TextMessageUiModel
import transfer.ProgressUpdates

@Composable
fun MediaContainer(
    modifier: Modifier = Modifier,
    textMessageItemModel: TextMessageUiModel,
    showTimestamps: Boolean,
    progressUpdates: ProgressUpdates,
    networkUtils: NetworkUtils,
    onMediaClicked: (String, String?, MediaType, MediaClickSource) -> Unit,
    onItemMenuOptionSelected: ((ConversationItemMenuOption) -> Unit)? = null,
    conversationItemMenuFactory: ConversationItemMenuFactory,
    onExclamationMarkClicked: () -> Unit,
) {
    // The text content holds comma-separated paths; album media shows the last one, other media the first.
    with(textMessageItemModel) {
        Column(
            modifier = modifier
                .padding(top = 3.dp)
                .testTag("MediaContainer"),
        ) {
            // When the media URL is empty nothing is drawn, leaving an empty column that keeps
            // only its padding and tag.
            if (mediaComponentModel.mediaUrl.isNotEmpty()) {
                val mediaType = textMessageItemModel.mediaType
                val allPaths = mediaComponentModel.mediaUrl.split(",").toTypedArray()
                if (allPaths.isNotEmpty()) {
                    // For "a.jpg,b.jpg" an album shows b.jpg and a single image shows a.jpg; a
                    // string without commas splits into one element, so both cases pick that
                    // element.
                    val path = if (mediaType is MediaType.Album) allPaths.last() else allPaths.first()
                    when (mediaType) {
                        is MediaType.File, is MediaType.Document -> {
                            // Keeps the text after the last slash and drops a leading "._", so
                            // "/docs/._report.pdf" becomes "report.pdf"; a path without a slash is
                            // kept whole.
                            val fileName = path.substringAfterLast("/").removePrefix("._")
                            // FileItem takes a non-null callback, so a missing handler becomes a
                            // no-op, while MediaItem below receives the nullable handler
                            // unchanged.
                            val onMenuOption: (ConversationItemMenuOption) -> Unit = onItemMenuOptionSelected ?: {}

                            FileItem(
                                url = path,
                                fileName = fileName,
                                textMessageItemModel = textMessageItemModel,
                                showTimestamps = showTimestamps,
                                progressUpdates = progressUpdates,
                                onMediaClicked = onMediaClicked,
                                onItemMenuOptionSelected = onMenuOption,
                                conversationItemMenuFactory = conversationItemMenuFactory,
                                onExclamationMarkClicked = onExclamationMarkClicked,
                            )
                        }

                        else -> {
                            // Arguments are positional, so their order must match MediaItem's
                            // parameter order; networkUtils is passed only on this branch.
                            MediaItem(
                                path,
                                textMessageItemModel,
                                showTimestamps,
                                progressUpdates,
                                networkUtils,
                                onMediaClicked,
                                onItemMenuOptionSelected,
                                conversationItemMenuFactory,
                                onExclamationMarkClicked,
                            )
                        }
                    }
                }
            }
        }
    }
}
