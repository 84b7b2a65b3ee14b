/*
 * Turns a loaded member list into a reducer that the group details view state applies.
 */
package com.galvidex.textfree.call.group.viewmodel.reducers

import com.galvidex.base.mvi.MviReducer
import com.galvidex.textfree.call.group.viewmodel.GroupDetailsViewState
import javax.inject.Inject
import members.MemberItem

/** Makes the reducer that shows [memberItems] as the group's members. */
class UpdateGroupMembersReducerFactory @Inject constructor() {
    fun create(memberItems: List<MemberItem>): MviReducer<GroupDetailsViewState> = object : MviReducer<GroupDetailsViewState> {
        // copy swaps only memberItems and keeps every other field of the state as it was.
        override suspend fun reduce(viewState: GroupDetailsViewState) = viewState.copy(memberItems = memberItems)
    }
}
