/*
 * Runs the inbox screen as an MVI view model: each intent first gets a reducer that may produce a
 * new state, then an action that may run side effects, both built by factories. On creation it
 * starts three coroutines in viewModelScope. One refreshes at start and on every info-bar change.
 * One turns inbox request reasons into selection intents or a permission-prompt event. One pushes
 * the current account's messaging sync state to the info bar controller. Paged inbox items come
 * from the load use case, and clearing the view model stops both listeners and cancels that use
 * case.
 */
package com.galvidex.textfree.call.inbox.viewmodel

import account.AccountDataSource
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.galvidex.base.coroutines.CoroutineDispatcherProvider
import com.galvidex.base.mvi.MviViewModel
import com.galvidex.common.app.state.domain.AppStateProvider
import com.galvidex.common.app.state.domain.entities.getMessagingSyncState
import com.galvidex.common.store.preferences.SidelinePreferences
import com.galvidex.common.store.preferences.UserPreferences
import com.galvidex.textfree.call.inbox.BSMMessageLogger
import com.galvidex.textfree.call.inbox.InboxIntentTimberLogger
import com.galvidex.textfree.call.inbox.InboxRequestReason
import com.galvidex.textfree.call.inbox.InboxRequestsListener
import com.galvidex.textfree.call.inbox.usecases.LoadInboxItemsUseCase
import com.galvidex.textfree.call.inbox.viewmodel.factories.InboxStateActionFactory
import com.galvidex.textfree.call.inbox.viewmodel.factories.InboxStateReducerFactory
import com.galvidex.textfree.call.infobars.InfoBarChangeListener
import com.galvidex.textfree.call.logging.SimNumberRecognitionLogger
import com.galvidex.textfree.call.util.FeatureChecker
import com.galvidex.textfree.call.util.PresentationBenchmarkingUtility
import com.galvidex.textfree.call.util.helpers.InfoBarController
import inbox.InboxItem
import inbox.InboxTextItem
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InboxViewModel @Inject constructor(
    private val actionFactory: InboxStateActionFactory,
    private val reducerFactory: InboxStateReducerFactory,
    private val benchmarkingUtility: PresentationBenchmarkingUtility,
    private val featureChecker: FeatureChecker,
    private val sidelinePreferences: SidelinePreferences,
    private val simNumberRecognitionLogger: SimNumberRecognitionLogger,
    private val bsmMessageLogger: BSMMessageLogger,
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val infoBarChangeListener: InfoBarChangeListener,
    private val inboxRequestsListener: InboxRequestsListener,
    private val userPreferences: UserPreferences,
    private val loadInboxItemsUseCase: LoadInboxItemsUseCase,
    private val appStateRepository: AppStateProvider,
    private val accountRepository: AccountDataSource,
    private val infoBarController: InfoBarController,
    inboxIntentTimberLogger: InboxIntentTimberLogger,
) : MviViewModel<InboxState, InboxEvent, InboxIntent>(
    intentLogger = inboxIntentTimberLogger,
) {
    private val initialState = InboxState()

    /**
     * Each call builds a new flow from the use case and caches it in viewModelScope, so callers
     * wanting one shared paging cache should use pagedInboxItems instead.
     */
    fun getPagedInboxItems(): Flow<PagingData<InboxItem>> {
        return loadInboxItemsUseCase
            .invoke()
            .cachedIn(viewModelScope)
    }

    /**
     * The property's default getter would be named getPagedInboxItems, the same JVM name as the
     * function above, so the getter is renamed. The lazy delegate builds the flow only once.
     */
    @get:JvmName("pagedInboxItemsOnce")
    val pagedInboxItems: Flow<PagingData<InboxItem>> by lazy { getPagedInboxItems() }

    companion object {}

    init {
        viewModelScope.launch {
            // The first refresh is dispatched before collecting, because collect suspends this
            // coroutine for as long as the listener keeps emitting.
            dispatchIntent(InboxIntent.Refresh)
            infoBarChangeListener.observe().collect { changeScope ->
                changeScope.consume {
                    dispatchIntent(InboxIntent.Refresh)
                }
            }
        }

        viewModelScope.launch {
            inboxRequestsListener.observe().collect { changeScope ->
                changeScope.consume {
                    // A Prompt clears the selection only when it was not granted, and Dismissed
                    // shows the permission prompt. Any other reason clears the selection.
                    when (it) {
                        is InboxRequestReason.Prompt -> {
                            if (!it.granted) {
                                dispatchIntent(InboxIntent.SelectionIntent(false))
                            }
                        }

                        InboxRequestReason.Dismissed -> {
                            emitEvent(InboxEvent.ShowPermissionPrompt)
                        }

                        else -> {
                            dispatchIntent(InboxIntent.SelectionIntent(false))
                        }
                    }
                }
            }
        }

        viewModelScope.launch {
            // flatMapLatest drops the previous account's state observation when the account
            // changes. debounce(500) passes a state only after 500 ms without a newer one.
            accountRepository.getCurrentAccountFlow()
                .flatMapLatest { account ->
                    appStateRepository.observeState()
                        .debounce(500)
                        .map { it.getMessagingSyncState(account.accountId) }
                }
                .collect { state ->
                    infoBarController.updateSyncState(state.syncing)
                }
        }
    }

    fun recordPresentation(
        startTime: Long,
        endTime: Long,
        wasPreviouslyViewed: Boolean,
    ) {
        benchmarkingUtility.checkLoginDuration(startTime, endTime, wasPreviouslyViewed)
    }

    override fun getInitialState(): InboxState = initialState

    fun logClickingOnBsmMessage(bsmInboxItem: InboxTextItem) {
        viewModelScope.launch {
            // The click is logged on the io dispatcher, off the caller's thread.
            withContext(dispatcherProvider.io) {
                bsmMessageLogger.logClick(bsmInboxItem)
            }
        }
    }

    override suspend fun handleIntent(intent: InboxIntent) {
        // The reducer runs against the current state first. A missing reducer or a null result
        // leaves the state unchanged. The action runs afterwards, so it sees any new state and
        // gets this view model to dispatch or emit through.
        reducerFactory.createReducer(intent)?.reduce(state.value)?.let {
            setState(it)
        }

        actionFactory.createAction(intent, this)?.execute()
    }

    override fun onCleared() {
        super.onCleared()
        // The listeners are stopped and the paging load is cancelled here, since viewModelScope
        // cancellation only ends the collecting coroutines.
        infoBarChangeListener.stop()
        inboxRequestsListener.stop()
        loadInboxItemsUseCase.cancel()
    }
}
