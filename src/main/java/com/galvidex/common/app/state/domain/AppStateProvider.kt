package com.galvidex.common.app.state.domain

import com.galvidex.common.app.state.domain.entities.AppState
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's shared state: read as a flow, changed through an update of the whole state.
 */
interface AppStateProvider {

    fun updateSynchronized(synchronizedUpdateBlock: (AppState) -> AppState)

    fun observeState(): StateFlow<AppState>
}
