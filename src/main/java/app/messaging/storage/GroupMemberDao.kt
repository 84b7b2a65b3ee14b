package app.messaging.storage

/**
 * Both getOrCreate functions return an ID whether or not a row existed, so callers need no prior
 * existence check.
 */
interface GroupMemberDao {

    /**
     * Updates the group members for a conversation thread.
     *
     * @param groupId Group thread ID to update.
     * @param membersAddresses List of member phone numbers
     */
    suspend fun updateGroupMembers(groupId: Long, membersAddresses: List<String>)

    /**
     * Returns or creates a group ID for the given set of member addresses.
     *
     * @param membersAddresses List of member phone numbers
     */
    suspend fun getOrCreateGroupId(membersAddresses: List<String>): Long

    /**
     * Returns or creates a contact ID for the given address.
     *
     * @param address Phone number associated with the contact
     */
    suspend fun getOrCreateContactId(address: String): Long
}
