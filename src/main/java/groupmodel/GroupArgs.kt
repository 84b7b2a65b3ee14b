package groupmodel

/** The group whose details are shown: its id ([groupId], `groups._id`). */
data class GroupArgs(val groupId: Long = 0L)
