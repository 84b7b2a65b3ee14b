package com.galvidex.common.communication.domain.usecases

import com.galvidex.common.db.main.MainDatabase
import javax.inject.Inject

/** Changes a conversation thread of the main database; deleting removes the thread and its items. */
class UpdateCommunicationThreadStatus @Inject constructor(private val mainDatabase: MainDatabase) {

    fun delete(threadId: Long) = mainDatabase.runInTransaction {
        val db = mainDatabase.openHelper.writableDatabase
        db.delete("conversation_item", "thread_id = ?", arrayOf(threadId))
        db.delete("new_thread", "_id = ?", arrayOf(threadId))
    }

    /** Deletes the thread of [addressE164], or the group thread of [groupId] (above 0). */
    fun delete(addressE164: String, groupId: Long) = mainDatabase.openHelper.readableDatabase
        .query("SELECT _id FROM new_thread WHERE address = ? OR (group_id = ? AND ? > 0)", arrayOf<Any>(addressE164, groupId, groupId))
        .use { while (it.moveToNext()) delete(it.getLong(0)) }
}
