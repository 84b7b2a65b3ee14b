package com.galvidex.textfree.call.group.domain.usecases

import groups.GroupRepository
import javax.inject.Inject

/**
 * A group conversation by its local id, from the group repository.
 */
class GetGroupFromId @Inject constructor(private val groupRepository: GroupRepository)
