/*
 * Loads the members of the intent's group, converts each one to a MemberItem, and applies the
 * converted list to the view model's state through a reducer built by the factory.
 */
package com.galvidex.textfree.call.group.viewmodel.actions

import com.galvidex.base.mvi.MviAction2
import com.galvidex.textfree.call.group.domain.usecases.GetGroupMembers
import com.galvidex.textfree.call.group.viewmodel.GroupDetailsIntent
import com.galvidex.textfree.call.group.viewmodel.GroupDetailsViewModel
import com.galvidex.textfree.call.group.viewmodel.intents.MemberItemConverter
import com.galvidex.textfree.call.group.viewmodel.reducers.UpdateGroupMembersReducerFactory
import javax.inject.Inject

class LoadGroupDetailsAction @Inject constructor(
    private val memberItemConverter: MemberItemConverter,
    private val getGroupMembers: GetGroupMembers,
    private val groupMembersReducerFactory: UpdateGroupMembersReducerFactory
) : MviAction2<GroupDetailsViewModel, GroupDetailsIntent.LoadGroup> {
    override suspend fun execute(viewModel: GroupDetailsViewModel, data: GroupDetailsIntent.LoadGroup) {
        // map keeps the use case's order and count, so an empty group yields an empty list rather
        // than skipping the update.
        getGroupMembers.execute(data.groupArgs.groupId).map {
            memberItemConverter.convert(it)
        }.let { memberItems ->
            viewModel.updateState(groupMembersReducerFactory.create(memberItems))
        }
    }
}
