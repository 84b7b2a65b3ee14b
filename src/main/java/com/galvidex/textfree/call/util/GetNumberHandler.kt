/*
 * Applies a phone-number response to the profile. On success it stores the number and runs
 * checkLogin if that assignment made the app logged in. On error it clears the number and marks it
 * assigned. Both paths then refresh the user on the IO dispatcher.
 */
package com.galvidex.textfree.call.util

import android.os.Message
import com.galvidex.base.coroutines.CoroutineDispatcherProvider
import com.galvidex.common.beans.BaseProfile
import com.galvidex.common.user.repository.FlavorUserRepository
import com.galvidex.textfree.call.net.requests.phone.GetNumber
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Singleton
class GetNumberHandler @Inject constructor(
    private val profile: BaseProfile,
    private val userRepository: FlavorUserRepository,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider
) {
    fun handleGetPhoneNumber(
        message: Message,
        isLogged: () -> Boolean,
        checkLogin: () -> Unit
    ) {
        // message.obj must be a GetNumber.Response; any other object throws ClassCastException
        // here.
        val response: GetNumber.Response = message.obj as GetNumber.Response

        if (!response.isError) {
            val isLoggedBeforeNumberAssignment = isLogged()
            profile.setPhoneNumber(response.phoneNumber)
            // if the app wasn't logged in before the number assignment, trigger the checkLogin process
            if (!isLoggedBeforeNumberAssignment && isLogged()) {
                checkLogin.invoke()
            }
        } else {
            profile.setPhoneNumber(null)
            profile.setNumberAssigned(true)
        }

        // This runs in both branches, and the new scope is not awaited, so this method returns
        // before the refresh finishes.
        CoroutineScope(coroutineDispatcherProvider.io).launch {
            userRepository.refresh()
        }
    }
}
