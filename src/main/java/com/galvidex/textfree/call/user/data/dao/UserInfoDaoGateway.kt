/*
 * Reads and writes per-user info through CoreDbHandler on a lazily obtained TextfreeDatabase. An
 * update is read-modify-write: the current row is loaded with getUserInfo, one key is put, and the
 * whole data is saved back.
 */
package com.galvidex.textfree.call.user.data.dao

import android.database.Cursor
import com.galvidex.textfree.call.beans.UserInfo
import com.galvidex.textfree.call.db.textfree.TextfreeDatabase
import com.galvidex.textfree.call.user.data.repository.UserInfoDao
import com.galvidex.textfree.call.util.coredb.CoreDbHandler
import preconditions.Checks
import toothpick.InjectConstructor
import toothpick.Lazy

@InjectConstructor
internal class UserInfoDaoGateway(
    private val coreDbHandler: CoreDbHandler,
    private val textFreeDatabase: Lazy<TextfreeDatabase>,
) : UserInfoDao {
    override fun updateUserInfo(
        infoKey: String,
        value: Any,
        userId: String,
    ) {
        val userInfo =
            getUserInfo(userId).apply {
                // getUserInfo has already rejected a blank userID; this re-checks the id held by
                // the loaded UserInfo.
                Checks.check(!this.userId.isNullOrBlank(), "userId is null or empty")
                put(infoKey, value)
            }

        // Saves all the data held by userInfo, not only the changed key.
        coreDbHandler.execute(textFreeDatabase.get()) { db ->
            db.saveUserInfo(userInfo.userId, userInfo.data)
        }
    }

    override fun getUserInfo(userID: String): UserInfo {
        Checks.check(!userID.isBlank(), "userId is empty or null")
        return coreDbHandler.execute(textFreeDatabase.get()) { db ->
            var data: String? = null
            var cursor: Cursor? = null
            try {
                cursor = db.queryUserInfo(userID)
                // With no row, data stays null and a UserInfo with null data is returned instead
                // of an error; column 1 is read as the data.
                if (cursor != null && cursor.moveToFirst()) {
                    data = cursor.getString(1)
                }
            } finally {
                cursor?.close()
            }
            UserInfo(userID, data)
        }
    }
}
