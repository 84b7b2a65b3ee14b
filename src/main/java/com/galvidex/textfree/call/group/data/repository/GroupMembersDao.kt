package com.galvidex.textfree.call.group.data.repository

/**
 * The group members' store that [LocalGroupMembersRepository] reads; `group/data/dao/GroupMembersDaoGateway`
 * implements it.
 */
interface GroupMembersDao
