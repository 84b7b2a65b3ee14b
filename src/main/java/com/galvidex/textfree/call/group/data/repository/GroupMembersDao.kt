package com.galvidex.textfree.call.group.data.repository

import com.galvidex.textfree.call.contacts.domain.model.ContactDisplayInfo

/**
 * The group members' store that [LocalGroupMembersRepository] reads; `group/data/dao/GroupMembersDaoGateway`
 * implements it.
 */
interface GroupMembersDao {
    fun getGroupMembers(groupId: Long): List<ContactDisplayInfo>
}
