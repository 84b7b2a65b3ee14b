package entity

/**
 * One account (phone number) of the logged-in user.
 */
data class Account(val accountId: String)
