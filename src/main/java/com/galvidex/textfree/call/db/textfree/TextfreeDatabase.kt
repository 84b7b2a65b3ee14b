package com.galvidex.textfree.call.db.textfree

import android.database.Cursor
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.common.db.main.MessagingDatabase
import entities.UserInfoEntity
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's messaging database, handed to the calls that [com.galvidex.textfree.call.util.coredb.CoreDbHandler]
 * runs with it: the conversation items of the main database and the user info of the messaging database.
 */
@Singleton
class TextfreeDatabase @Inject constructor(
    private val mainDatabase: MainDatabase,
    private val messagingDatabase: MessagingDatabase,
) {

    /** The conversation items of message type [messageType], oldest first, in the columns of [SELECT_ITEMS]. */
    fun queryConversationItemsByType(messageType: Int): Cursor? =
        mainDatabase.query(SELECT_ITEMS + "WHERE message_type = ? ORDER BY timestamp", arrayOf<Any>(messageType))

    /** Every conversation item, oldest first, in the columns of [SELECT_ITEMS]. */
    fun queryAllConversationItems(): Cursor? = mainDatabase.query(SELECT_ITEMS + "ORDER BY timestamp", null)

    /** The user's row of user_info (user id, data); no row when none is stored. */
    fun queryUserInfo(userId: String): Cursor? = messagingDatabase.userInfoDao().queryUserInfo(userId)

    fun saveUserInfo(userId: String?, data: String?) {
        messagingDatabase.userInfoDao().saveUserInfo(UserInfoEntity(userId.orEmpty(), data))
    }

    private companion object {
        const val SELECT_ITEMS = "SELECT _id, server_external_id, address, method, message_text, timestamp, duration, " +
            "media_url, thread_id, local_media_path, message_state, group_local_id, direction, message_type, " +
            "server_creation_time, spam_info, error_code FROM conversation_item "
    }
}
