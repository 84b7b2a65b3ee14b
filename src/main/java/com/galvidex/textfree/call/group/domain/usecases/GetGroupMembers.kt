package com.galvidex.textfree.call.group.domain.usecases

import com.galvidex.common.bean.FlavorProfile
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import groups.GroupMembersRepository
import javax.inject.Inject

/**
 * The members of a group conversation, from the group members repository.
 */
class GetGroupMembers @Inject constructor(
    private val groupMembersRepository: GroupMembersRepository,
    private val flavorProfile: FlavorProfile,
    private val phoneNumberHelper: PhoneNumberHelper,
)
