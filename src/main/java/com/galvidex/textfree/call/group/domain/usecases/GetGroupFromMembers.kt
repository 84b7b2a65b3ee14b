package com.galvidex.textfree.call.group.domain.usecases

import com.galvidex.common.bean.FlavorProfile
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import groups.GroupRepository

/**
 * The group conversation of some members: its address, as a group's is stored (`groups.group_address`), their
 * E.164 numbers joined by commas, the user's own left out. ([groupRepository] has no members yet: a group of new
 * recipients has no stored group.)
 */
class GetGroupFromMembers(
    private val groupRepository: GroupRepository,
    private val flavorProfile: FlavorProfile,
    private val phoneNumberHelper: PhoneNumberHelper,
) {
    operator fun invoke(phoneNumbers: List<String>): String {
        val ownNumber = flavorProfile.phoneNumber?.let { phoneNumberHelper.normalizeToE164(it) }
        return phoneNumbers.map { phoneNumberHelper.normalizeToE164(it) }.filter { it != ownNumber }.joinToString(",")
    }
}
