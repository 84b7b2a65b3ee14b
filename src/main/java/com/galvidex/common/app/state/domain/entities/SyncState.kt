/*
 * Three-stage sync status; AppState starts both of its flags at NEEDS_SYNC.
 */
package com.galvidex.common.app.state.domain.entities

enum class SyncState {
    SYNCED,
    SYNCING,
    NEEDS_SYNC
}
