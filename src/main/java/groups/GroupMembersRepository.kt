package groups

import com.galvidex.textfree.call.contacts.domain.model.ContactDisplayInfo

/**
 * The members of group conversations; `group/data/repository/LocalGroupMembersRepository` implements it.
 */
interface GroupMembersRepository {
    /** The members of the group [groupId], in the order its address lists them. */
    suspend fun getGroupMembers(groupId: Long): List<ContactDisplayInfo>
}
