/*
 * Lists a group's members without the user's own number by filtering what the members repository
 * returns.
 */
package com.galvidex.textfree.call.group.domain.usecases

import com.galvidex.common.bean.FlavorProfile
import com.galvidex.textfree.call.contacts.domain.model.ContactDisplayInfo
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import groups.GroupMembersRepository
import javax.inject.Inject

/**
 * The members of a group conversation, from the group members repository; the user is left out.
 */
class GetGroupMembers @Inject constructor(
    private val groupMembersRepository: GroupMembersRepository,
    private val flavorProfile: FlavorProfile,
    private val phoneNumberHelper: PhoneNumberHelper,
) {
    suspend fun execute(groupId: Long): List<ContactDisplayInfo> {
        // Normalized once up front; null when the profile holds no number.
        val ownNumber = flavorProfile.phoneNumber?.let { phoneNumberHelper.normalizeToE164(it) }
        // A member is dropped only when its normalized number equals the own one, so a null own
        // number keeps every member.
        return groupMembersRepository.getGroupMembers(groupId)
            .filter { ownNumber == null || phoneNumberHelper.normalizeToE164(it.phoneNumber.orEmpty()) != ownNumber }
    }
}
