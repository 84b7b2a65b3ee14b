package com.galvidex.textfree.call.group.data.dao

import com.galvidex.textfree.call.group.data.repository.GroupMembersDao
import javax.inject.Inject

/**
 * [GroupMembersDao] over the group members of the app's databases.
 */
class GroupMembersDaoGateway @Inject constructor() : GroupMembersDao
