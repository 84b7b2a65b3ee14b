/*
 * Keeps the group's member list as screen state and passes each intent, after logging it, to a
 * lazily resolved GroupDetailsAction. From creation on, it sends a LoadGroup for the current
 * groupArgs each time a contact change is consumed, and it stops the contact listener when
 * cleared.
 */
package com.galvidex.textfree.call.group.viewmodel

import androidx.lifecycle.viewModelScope
import com.galvidex.base.mvi.MviViewModel
import com.galvidex.common.logger.PingerLogger
import com.galvidex.textfree.call.contacts.ContactChangesListener
import groupmodel.GroupArgs
import kotlinx.coroutines.launch
import toothpick.Lazy
import javax.inject.Inject

class GroupDetailsViewModel @Inject constructor(
    private val pingerLogger: PingerLogger,
    private val contactChangesListener: ContactChangesListener,
    private val groupDetailsAction: Lazy<GroupDetailsAction>
) : MviViewModel<GroupDetailsViewState, GroupDetailsEffect, GroupDetailsIntent>() {

    /**
     * Defaults to empty args, and contact-change reloads read this field only when each change
     * arrives.
     */
    var groupArgs: GroupArgs = GroupArgs()

    init {
        // Reload the group whenever the contacts change
        viewModelScope.launch {
            contactChangesListener.observeContactChanges().collect {
                it.consume {
                    sendIntent(GroupDetailsIntent.LoadGroup(groupArgs))
                }
            }
        }
    }

    override fun createInitialState() = GroupDetailsViewState(emptyList())

    override suspend fun handleIntent(intent: GroupDetailsIntent) {
        pingerLogger.log("Handling $intent")
        groupDetailsAction.get().execute(this, intent)
    }

    override fun onCleared() {
        super.onCleared()
        contactChangesListener.stopListening()
    }
}
