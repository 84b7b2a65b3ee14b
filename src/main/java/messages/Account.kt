package messages

import entities.AccountCommunicationsMetadata

/**
 * An account of the logged-in user with its communications metadata, which it has once its
 * communications were synced (null before).
 */
data class Account(val accountId: String, val communicationsMetadata: AccountCommunicationsMetadata?)
