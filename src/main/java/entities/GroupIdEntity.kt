package entities

/**
 * The id of a row of groups, as GroupCleanupDao takes it.
 */
data class GroupIdEntity(val groupId: Long)
