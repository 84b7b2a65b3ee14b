package com.galvidex.common.credential.entities

/**
 * A user's log-in as the password manager keeps it.
 */
data class PasswordManagerUserCredentials(
    val password: String?,
    val username: String?,
)
