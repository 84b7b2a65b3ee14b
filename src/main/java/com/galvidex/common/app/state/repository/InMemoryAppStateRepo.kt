/*
 * Keeps one AppState per injector scope in a MutableStateFlow that starts from defaults. Writers
 * submit transforms, and readers get the same flow as a read-only StateFlow.
 */
package com.galvidex.common.app.state.repository

import com.galvidex.common.app.state.domain.AppStateProvider
import com.galvidex.common.app.state.domain.entities.AppState
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@Singleton
internal class InMemoryAppStateRepo @Inject constructor() : AppStateProvider {

    private val stateFlow by lazy { MutableStateFlow(AppState()) }

    override fun updateSynchronized(synchronizedUpdateBlock: (AppState) -> AppState) {
        // update retries on compareAndSet conflicts, so the block may run more than once and must
        // not have side effects.
        stateFlow.update(synchronizedUpdateBlock)
    }

    override fun observeState(): StateFlow<AppState> {
        return stateFlow
    }
}
