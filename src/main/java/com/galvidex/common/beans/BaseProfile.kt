package com.galvidex.common.beans

import account.AccountDataSource
import com.galvidex.common.store.preferences.UserPreferences
import com.galvidex.common.user.repository.FlavorUserRepository

/**
 * The logged-in user's profile: their phone number, whether it changed since it was shown, and their country.
 */
open class BaseProfile(
    private val userPreferences: UserPreferences,
    private val flavorUserRepository: FlavorUserRepository,
    private val accountRepository: AccountDataSource,
) {

    /** The user's own number. */
    val pingerNumber: String?
        get() = userPreferences.getPhoneNumber()

    /** The text added below each new message (the user's signature); null when there is none. */
    val draftText: String?
        get() = userPreferences.getSignature()

    /** The name the user logs in with; null while none is kept. */
    val username: String?
        get() = userPreferences.getUsername()

    fun setPhoneNumber(phoneNumber: String?) {
        userPreferences.setPhoneNumber(phoneNumber)
    }

    fun setNumberAssigned(numberAssigned: Boolean) {
        userPreferences.setNumberAssigned(numberAssigned)
    }

    fun setNumberChanged(numberChanged: Boolean) {
        userPreferences.setNumberChanged(numberChanged)
    }

    fun setCountry(country: String?) {
        userPreferences.setCountry(country)
    }
}
