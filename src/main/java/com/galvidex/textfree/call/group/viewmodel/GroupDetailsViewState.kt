/*
 * Screen state: the converted member items of the loaded group.
 */
package com.galvidex.textfree.call.group.viewmodel

import groupmodel.MemberItem

data class GroupDetailsViewState(
    val memberItems: List<MemberItem>
)
