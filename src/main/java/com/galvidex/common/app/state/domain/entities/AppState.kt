/*
 * Immutable snapshot of the app's sync status: per-account messaging sync, unread-count and
 * remote-config sync flags, plus the loaded config.
 */
package com.galvidex.common.app.state.domain.entities

import remoteconfig.FirebaseConfig

data class AppState(
    val overallMessagingSyncState: Map<String, MessagingSyncState> = emptyMap(),
    val unreadCountSyncState: SyncState = SyncState.NEEDS_SYNC,
    val firebaseConfigSyncState: SyncState = SyncState.NEEDS_SYNC,
    val firebaseConfig: FirebaseConfig = FirebaseConfig.createDefault()
)
