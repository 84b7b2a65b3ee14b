/*
 * Defines two effects: show a member's contact details, or press back.
 */
package com.galvidex.textfree.call.group.viewmodel

import groupmodel.MemberItem

sealed class GroupDetailsEffect {
    data class NavigateToContactDetails(val memberItem: MemberItem) : GroupDetailsEffect()
    data object PressBack : GroupDetailsEffect()
}
