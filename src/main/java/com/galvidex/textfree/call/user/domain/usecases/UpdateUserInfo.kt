package com.galvidex.textfree.call.user.domain.usecases

import com.galvidex.common.bean.FlavorProfile
import userinfo.UserInfoProvider
import toothpick.InjectConstructor

@InjectConstructor
class UpdateUserInfo(private val flavorProfile: FlavorProfile, private val userInfoRepository: UserInfoProvider) {
    /**
     * Reads the current user's stored flags first, so each call makes one read and at most one
     * update.
     */
    suspend operator fun invoke(countryCode: String) {
        val userId = flavorProfile.getUserId()
        val userInfo = userInfoRepository.getUserInfo(userId)
        // Skips the update while the user has tapped an off-net contact but not yet sent a text message.
        if (!userInfo.getBoolean("first_tapped_off_net_contact") || userInfo.getBoolean("sent_text_message")) {
            userInfoRepository.updateUserInfo(countryCode, true, userId)
        }
    }
}
