package com.galvidex.textfree.call.group.viewmodel

/** The work of the group details' intents. */
interface GroupDetailsAction {
    suspend fun execute(viewModel: GroupDetailsViewModel, intent: GroupDetailsIntent)
}
