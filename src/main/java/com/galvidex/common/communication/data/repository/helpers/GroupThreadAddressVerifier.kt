package com.galvidex.common.communication.data.repository.helpers

import com.galvidex.common.db.main.daos.GroupDao

import model.GroupThread

import javax.inject.Inject

class GroupThreadAddressVerifier @Inject constructor(
    private val groupDao: GroupDao,
) {
    // Fills in a missing address from the stored group when the thread has a valid group id.
    suspend fun verify(thread: GroupThread): GroupThread =
        if (thread.address.isNullOrEmpty() && (thread.groupId ?: 0L) > 0L) {
            // groupId is known positive here, so the 0L fallback below never applies.
            thread.copy(
                address = groupDao.getAddressForGroup(thread.groupId ?: 0L),
            )
        } else {
            // An existing address or a null, zero or negative group id skips the lookup.
            thread
        }
}
