package com.galvidex.textfree.call.group.data.dao

import com.galvidex.common.db.main.MainDatabase
import com.galvidex.common.db.main.daos.ContactDao
import com.galvidex.textfree.call.contacts.domain.model.ContactDisplayInfo
import com.galvidex.textfree.call.group.data.repository.GroupMembersDao
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * [GroupMembersDao] over the group members of the app's databases: a group's address (`groups.group_address` of the
 * main database) lists its members' numbers, each named by its stored contact (`contact_addresses`), else by its number.
 */
class GroupMembersDaoGateway @Inject constructor(
    private val mainDatabase: MainDatabase,
    private val contactDao: ContactDao,
) : GroupMembersDao {

    override fun getGroupMembers(groupId: Long): List<ContactDisplayInfo> {
        val groupAddress = mainDatabase.openHelper.readableDatabase
            .query("SELECT group_address FROM groups WHERE _id = ?", arrayOf(groupId))
            .use { if (it.moveToFirst()) it.getString(0) else null } ?: return emptyList()
        return groupAddress.split(",").map { it.trim() }.filter { it.isNotEmpty() }.map { address ->
            val contact = runBlocking { contactDao.getContactByAddress(address) }
            val name = listOfNotNull(contact?.serverFirstName, contact?.serverLastName).joinToString(" ")
            ContactDisplayInfo(contact?.id ?: 0L, name.ifBlank { address }, address, null)
        }
    }
}
