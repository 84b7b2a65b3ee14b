package com.galvidex.base.mvi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvidex.base.util.ConsumeScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * A view model driven by intents: each intent is logged and handed to [handleIntent], which sets
 * a new [state] or emits one-shot events on [commands].
 */
abstract class MviViewModel<S, E, I>(
    private val intentLogger: IntentLogger<I>? = null,
) : ViewModel() {

    private val mutableState: MutableStateFlow<S> by lazy { MutableStateFlow(getInitialState()) }

    val state: StateFlow<S>
        get() = mutableState.asStateFlow()

    private val commandChannel = Channel<ConsumeScope<E>>(Channel.BUFFERED)

    val commands: Flow<ConsumeScope<E>> = commandChannel.receiveAsFlow()

    /** The first state; a subclass gives it here or as [createInitialState]. */
    open fun getInitialState(): S = createInitialState()

    open fun createInitialState(): S = error("${javaClass.simpleName} gives no initial state")

    protected abstract suspend fun handleIntent(intent: I)

    fun dispatch(intent: I) {
        dispatchIntent(intent)
    }

    fun onIntent(intent: I) = dispatchIntent(intent)

    fun sendIntent(intent: I) = dispatchIntent(intent)

    protected fun dispatchIntent(intent: I) {
        intentLogger?.log(intent)
        viewModelScope.launch { handleIntent(intent) }
    }

    fun setState(newState: S) {
        mutableState.value = newState
    }

    suspend fun updateState(reducer: MviReducer<S>) = setState(reducer.reduce(mutableState.value))

    fun emitEvent(event: E) {
        commandChannel.trySend(ConsumeScope(event))
    }
}
