package com.galvidex.textfree.call.user.data.repository

import com.galvidex.textfree.call.beans.UserInfo

/**
 * The user's stored flags, blocking calls; `user/data/dao/UserInfoDaoGateway` implements it.
 */
interface UserInfoDao {

    fun updateUserInfo(infoKey: String, value: Any, userId: String)

    fun getUserInfo(userID: String): UserInfo
}
