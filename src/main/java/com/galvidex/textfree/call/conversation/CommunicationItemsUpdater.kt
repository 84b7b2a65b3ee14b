package com.galvidex.textfree.call.conversation

import com.galvidex.utilities.date.PingerDateUtils

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import no.ConversationCallItem
import no.ConversationItem
import no.ConversationTextItem

/**
 * Implement job of getting updated timestamp information for items
 */
class CommunicationItemsUpdater @Inject constructor(private val pingerDateUtils: PingerDateUtils) {

    /**
     * Get a list of  conversation items with updates to timestamp boundary info
     * @param communicationItems The conversation items to update
     * @param startIndex The index below which items are updated, going back to the first item
     * @return a List of ConversationItem items with updated information to the timestamps
     */
    suspend fun getItemsWithPreviousInformationUpdated(
        communicationItems: MutableList<ConversationItem>,
        startIndex: Int
    ): List<ConversationItem> = withContext(Dispatchers.Default) {
        // A startIndex of 0, or one above the list size, returns the list unchanged. A startIndex
        // equal to the size walks from the last item down to index 1.
        if (startIndex in 1..communicationItems.size) {
            (startIndex - 1 downTo 0).forEach { index ->
                val currentItem = communicationItems[index]
                // Index 0 has no previous item, so the first item is never updated.
                if (index == 0) return@forEach
                val previousItem = communicationItems[index - 1]
                // A call after a text counts as the same type, but a text after a call does not.
                val sameType = currentItem.javaClass == previousItem.javaClass ||
                    (currentItem is ConversationCallItem && previousItem is ConversationTextItem)
                val previousItemBoundary = pingerDateUtils.hasBoundaryBetween(
                    currentItem.timestamp,
                    previousItem.timestamp
                )
                val timestampBoundary = !previousItemBoundary
                communicationItems[index] =
                    currentItem.withPreviousInformation(sameType, previousItemBoundary, timestampBoundary)
            }
        }
        // The caller's list is changed in place, and that same list is returned.
        communicationItems
    }
}
