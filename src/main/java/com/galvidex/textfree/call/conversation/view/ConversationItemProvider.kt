package com.galvidex.textfree.call.conversation.view

import androidx.compose.runtime.Composable
import com.galvidex.textfree.call.conversation.presentation.normal.ConversationViewModel
import conversationitems.ComposeItem

/** Draws the rows of a conversation and hands what is done on them to its view model. */
interface ConversationItemProvider {
    fun setViewModel(viewModel: ConversationViewModel)

    fun release()

    @Composable
    fun CommunicationItem(item: ComposeItem, index: Int, allItems: List<ComposeItem>, showTimestamps: Boolean)
}
