package com.galvidex.textfree.call.infobars

import com.galvidex.base.util.ConsumeScope
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Tells its observers that the info bars changed, so the inbox reloads them.
 */
@Singleton
class InfoBarChangeListener @Inject constructor() {

    private val changes = MutableSharedFlow<ConsumeScope<Unit>>(extraBufferCapacity = 1)

    fun observe(): Flow<ConsumeScope<Unit>> = changes

    fun onInfoBarsChanged() {
        changes.tryEmit(ConsumeScope(Unit))
    }

    fun stop() {
        changes.resetReplayCache()
    }
}
