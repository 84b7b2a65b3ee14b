package userinfo

import com.galvidex.textfree.call.beans.UserInfo

/**
 * The user's stored flags; `user/data/repository/LocalUserInfoRepository` implements it.
 */
interface UserInfoProvider {

    suspend fun getUserInfo(userID: String): UserInfo

    suspend fun updateUserInfo(infoKey: String, value: Any, userId: String)
}
