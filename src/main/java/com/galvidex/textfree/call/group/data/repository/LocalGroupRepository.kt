package com.galvidex.textfree.call.group.data.repository

import com.galvidex.base.coroutines.Dispatcher
import groups.GroupRepository
import kotlinx.coroutines.CoroutineDispatcher
import toothpick.InjectConstructor

/**
 * [GroupRepository] over the stored groups ([GroupDao]), read on [ioDispatcher].
 */
@InjectConstructor
class LocalGroupRepository(
    private val groupDao: GroupDao,
    @param:Dispatcher private val ioDispatcher: CoroutineDispatcher,
) : GroupRepository
