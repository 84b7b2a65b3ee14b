/*
 * Turns a group-details view event into the intent that handles it, passing the event's members to
 * the intent along with the injected member lookup and member converter.
 */
package com.galvidex.textfree.call.group.viewmodel

import com.galvidex.textfree.call.group.domain.usecases.GetGroupMembers
import com.galvidex.textfree.call.group.viewmodel.intents.GroupDetailsIntentImpl
import com.galvidex.textfree.call.group.viewmodel.intents.MemberItemConverter
import javax.inject.Inject

class GroupDetailsFactory @Inject constructor(
    private val getGroupMembers: GetGroupMembers,
    private val memberItemConverter: MemberItemConverter
) {
    fun createIntent(detailsViewEvent: GroupDetailsViewEvent): GroupDetailsIntent {
        // This when returns a value and has no else branch, so it must cover every
        // GroupDetailsViewEvent subtype; adding a new subtype requires a branch here.
        return when (detailsViewEvent) {
            is GroupDetailsViewEvent.ShowMembers -> {
                GroupDetailsIntentImpl(
                    detailsViewEvent.members,
                    memberItemConverter,
                    getGroupMembers
                )
            }
        }
    }
}
