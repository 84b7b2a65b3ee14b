package com.galvidex.textfree.call.db.textfree

import com.galvidex.common.db.main.MainDatabase
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's access to its messaging database's conversation items.
 */
@Singleton
class TextfreeGateway @Inject constructor(
    private val mainDatabase: MainDatabase
) {

    /**
     * A video left in one of its sending states (9, 12, 14) by a process that ended is marked
     * failed (15), as a failed send marks it.
     */
    fun resetVideoItemStates() {
        mainDatabase.openHelper.writableDatabase.execSQL(
            "UPDATE conversation_item SET message_state = ? WHERE message_state IN (?, ?, ?)",
            arrayOf<Any>(STATE_FAILED, 9, 12, 14)
        )
    }

    /** The local file of an item's media (local_media_path); null when it has none. */
    fun getLocalVideoPath(conversationItemId: Long): String? =
        mainDatabase.openHelper.readableDatabase
            .query("SELECT local_media_path FROM conversation_item WHERE _id = ?", arrayOf<Any>(conversationItemId))
            .use { if (it.moveToFirst()) it.getString(0) else null }

    private companion object {
        const val STATE_FAILED = 15
    }
}
