/*
 * Reads and replaces an account's messaging sync state on AppState; unknown accounts read as a
 * freshly constructed default MessagingSyncState.
 */
@file:JvmName("AppStateKt")

package com.galvidex.common.app.state.domain.entities

internal fun AppState.copyUpdateMessagingSyncState(
    accountId: String,
    messagingSyncState: MessagingSyncState
): AppState {
    // plus builds a new map and overwrites any existing entry for accountId.
    val updatedSyncState = overallMessagingSyncState.plus(accountId to messagingSyncState)
    return this.copy(
        overallMessagingSyncState = updatedSyncState
    )
}

fun AppState.getMessagingSyncState(accountId: String): MessagingSyncState =
    overallMessagingSyncState[accountId] ?: MessagingSyncState()
