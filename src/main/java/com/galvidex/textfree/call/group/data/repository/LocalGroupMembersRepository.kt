/*
 * Serves a group's members to the domain layer by handing the lookup to the injected members store
 * on the I/O dispatcher.
 */
package com.galvidex.textfree.call.group.data.repository

import com.galvidex.base.coroutines.Dispatcher
import com.galvidex.textfree.call.contacts.domain.NabContactNameProvider
import groups.GroupMembersRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import toothpick.InjectConstructor

/**
 * [GroupMembersRepository] over the stored group members ([GroupMembersDao]), named from the address book,
 * read on [ioDispatcher].
 */
@InjectConstructor
class LocalGroupMembersRepository(
    private val nabContactNameProvider: NabContactNameProvider,
    private val groupMembersDao: GroupMembersDao,
    @param:Dispatcher private val ioDispatcher: CoroutineDispatcher,
) : GroupMembersRepository {
    /**
     * withContext suspends the caller while the store's blocking query runs on ioDispatcher, then
     * yields the store's list unchanged.
     */
    override suspend fun getGroupMembers(groupId: Long) = withContext(ioDispatcher) { groupMembersDao.getGroupMembers(groupId) }
}
