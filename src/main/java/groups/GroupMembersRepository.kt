package groups

/**
 * The members of group conversations; `group/data/repository/LocalGroupMembersRepository` implements it.
 */
interface GroupMembersRepository
