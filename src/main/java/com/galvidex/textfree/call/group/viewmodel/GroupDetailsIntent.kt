/*
 * Defines the only intent, LoadGroup, which carries the GroupArgs whose members to load.
 */
package com.galvidex.textfree.call.group.viewmodel

import com.galvidex.base.mvi.MviIntent
import groupmodel.GroupArgs

sealed class GroupDetailsIntent : MviIntent<GroupDetailsViewState> {
    data class LoadGroup(val groupArgs: GroupArgs) : GroupDetailsIntent()
}
