package groups

/**
 * The group conversations; `group/data/repository/LocalGroupRepository` implements it.
 */
interface GroupRepository
