/*
 * Exposes the user info DAO as a suspend UserInfoProvider, moving each blocking DAO call onto the
 * injected IO dispatcher so callers can use it from any coroutine context.
 */
package com.galvidex.textfree.call.user.data.repository

import com.galvidex.base.coroutines.Dispatcher
import com.galvidex.textfree.call.beans.UserInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import toothpick.InjectConstructor
import userinfo.UserInfoProvider

@InjectConstructor
class LocalUserInfoRepository(
    private val userInfoDao: UserInfoDao,
    @param:Dispatcher private val ioDispatcher: CoroutineDispatcher,
) : UserInfoProvider {
    /**
     * Suspends until the DAO returns, and any exception from the DAO reaches the caller.
     */
    override suspend fun getUserInfo(userID: String): UserInfo =
        withContext(ioDispatcher) {
            userInfoDao.getUserInfo(userID)
        }

    override suspend fun updateUserInfo(
        infoKey: String,
        value: Any,
        userId: String,
    ) {
        withContext(ioDispatcher) {
            userInfoDao.updateUserInfo(infoKey, value, userId)
        }
    }
}
