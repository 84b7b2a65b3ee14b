package com.galvidex.common.app.state.domain.entities

/**
 * Whether an account's messages are being synced with the server now.
 */
data class MessagingSyncState(
    val syncing: Boolean = false
)
