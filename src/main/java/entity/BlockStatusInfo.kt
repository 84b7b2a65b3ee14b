package entity

/**
 * Whether the account is blocked, and why.
 */
data class BlockStatusInfo(val isBlocked: Boolean, val reason: String?)
