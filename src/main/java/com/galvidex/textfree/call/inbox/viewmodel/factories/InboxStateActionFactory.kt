/*
 * Turns each inbox intent into a new MVI action object, wiring in the view model and the injected
 * dependencies that action needs. Dependencies arrive once through the injected constructor and
 * are held for the factory's lifetime. Every createAction call builds a fresh action instance, so
 * actions share only these collaborators and the view model passed in. An intent with no matching
 * branch yields null. The class and createAction are open, so a subclass can intercept some
 * intents and hand the rest back to this mapping.
 */
package com.galvidex.textfree.call.inbox.viewmodel.factories

import com.galvidex.base.coroutines.CoroutineDispatcherProvider
import com.galvidex.base.mvi.MviAction
import com.galvidex.analytics.Analytics
import com.galvidex.common.messaging.RequestService
import com.galvidex.textfree.call.configuration.BulkEditConfigurationProvider
import com.galvidex.textfree.call.db.bsm.BSMGateway
import com.galvidex.textfree.call.inbox.usecases.DeleteBsmItemUseCase
import com.galvidex.textfree.call.inbox.usecases.DeleteConversationUseCase
import com.galvidex.textfree.call.inbox.usecases.DeleteInfoBarUseCase
import com.galvidex.textfree.call.inbox.usecases.ObserveActiveBSMInfoUseCase
import com.galvidex.textfree.call.inbox.viewmodel.InboxIntent
import com.galvidex.textfree.call.inbox.viewmodel.InboxViewModel
import com.galvidex.textfree.call.inbox.viewmodel.actions.DeleteAction
import com.galvidex.textfree.call.inbox.viewmodel.actions.BulkEditAction
import com.galvidex.textfree.call.inbox.viewmodel.actions.ConversationLoadAction
import com.galvidex.textfree.call.inbox.viewmodel.actions.LoadBsmInfoAction
import com.galvidex.textfree.call.inbox.viewmodel.actions.OnScreenLoadedAction
import com.galvidex.textfree.call.inbox.viewmodel.actions.RefreshInboxAction
import com.galvidex.textfree.call.inbox.viewmodel.actions.RefreshNotificationDismissalAction
import com.galvidex.textfree.call.inbox.viewmodel.actions.SwipeToDeleteAction
import com.galvidex.textfree.call.inbox.viewmodel.actions.UndoDeleteAction
import com.galvidex.textfree.call.inbox.viewmodel.reducers.UpdateSelectionModeReducer
import com.galvidex.textfree.call.logging.BSMLogUtil
import com.galvidex.textfree.call.logging.BrazeWrapper
import com.galvidex.textfree.call.logging.PingerBrazeLogger
import com.galvidex.textfree.call.notifications.PingerNotificationManager
import com.galvidex.textfree.call.notifications.RefreshNotificationDismissalTimestamp
import com.galvidex.textfree.call.voice.managers.VoiceManager
import com.galvidex.utilities.network.NetworkUtils
import account.AccountDataSource
import app.messaging.storage.AccountDao
import deletion.DeleteTarget
import inbox.BsmItemLocalStore
import communications.CommunicationsApi
import javax.inject.Inject

/**
 * communicationsAPI, networkUtils and requestService are public vals, unlike the rest, so
 * subclasses can read them when building their own actions. The other dependencies are private and
 * reach subclasses only through the actions this class builds.
 */
open class InboxStateActionFactory @Inject constructor(
    private val observeActiveBSMInfoUseCase: ObserveActiveBSMInfoUseCase,
    private val deleteConversationUseCase: DeleteConversationUseCase,
    private val deleteBsmItemUseCase: DeleteBsmItemUseCase,
    private val deleteInfoBarUseCase: DeleteInfoBarUseCase,
    val communicationsAPI: CommunicationsApi,
    val networkUtils: NetworkUtils,
    val requestService: RequestService,
    private val refreshNotificationDismissalTimestamp: RefreshNotificationDismissalTimestamp,
    private val bsmMessageDao: BsmItemLocalStore,
    private val analytics: Analytics,
    private val pingerNotificationManager: PingerNotificationManager,
    private val accountCommunicationsMetadataRepository: AccountDao,
    private val bsmLogUtil: BSMLogUtil,
    private val bsmGateway: BSMGateway,
    private val pingerBrazeLogger: PingerBrazeLogger,
    private val brazeWrapper: BrazeWrapper,
    private val voiceManager: VoiceManager,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider,
    private val accountRepository: AccountDataSource,
    private val bulkEditConfigurationProvider: BulkEditConfigurationProvider,
    private val updateSelectionModeReducer: UpdateSelectionModeReducer
) {

    /**
     * Each branch tests the intent's runtime type, and the first match wins. Branches that need
     * intent data read it after the is-check smart-casts: ItemDeleteIntent supplies item, and
     * ConversationLoadIntent supplies conversationId and deletedMessageBannerItem. Most actions
     * get the view model so they can act on it. UndoDeleteAction and
     * RefreshNotificationDismissalAction, and both delete actions, are built without it. Any other
     * intent type returns null, meaning no action.
     */
    open fun createAction(inboxViewIntent: InboxIntent, viewModel: InboxViewModel): MviAction? =
        when (inboxViewIntent) {
            is InboxIntent.LoadInboxIntent -> OnScreenLoadedAction(
                viewModel,
                accountCommunicationsMetadataRepository,
                bsmMessageDao,
                voiceManager
            )
            is InboxIntent.ItemIntent -> LoadBsmInfoAction(
                viewModel,
                observeActiveBSMInfoUseCase
            )
            is InboxIntent.ItemDeleteIntent -> SwipeToDeleteAction(
                viewModel,
                inboxViewIntent.item,
                analytics
            )
            is InboxIntent.ViewAppearedIntent -> UndoDeleteAction(analytics)
            is InboxIntent.DeleteBsmItemIntent -> createDeleteBsmItemAction(inboxViewIntent)
            is InboxIntent.DeleteConversationIntent -> createDeleteConversationAction(inboxViewIntent)
            is InboxIntent.RefreshIntent -> RefreshInboxAction(
                communicationsAPI,
                networkUtils,
                requestService,
                viewModel
            )
            is InboxIntent.ConversationLoadIntent -> ConversationLoadAction(
                viewModel = viewModel,
                analytics = analytics,
                conversationId = inboxViewIntent.conversationId,
                deletedMessageBannerItem = inboxViewIntent.deletedMessageBannerItem,
                deleteInfoBarUseCase = deleteInfoBarUseCase,
                bsmLogUtil = bsmLogUtil,
                pingerBrazeLogger = pingerBrazeLogger,
                bsmGateway = bsmGateway,
                brazeWrapper = brazeWrapper,
                coroutineDispatcherProvider = coroutineDispatcherProvider
            )
            is InboxIntent.RefreshDismissalIntent -> RefreshNotificationDismissalAction(
                refreshNotificationDismissalTimestamp,
                accountRepository
            )
            is InboxIntent.BulkEditIntent -> BulkEditAction(
                viewModel = viewModel,
                analytics = analytics,
                bulkEditConfigurationProvider = bulkEditConfigurationProvider,
                updateSelectionModeReducer = updateSelectionModeReducer
            )
            else -> null
        }

    /**
     * Both delete intents produce the same DeleteAction class; only the DeleteTarget variant and
     * the use case passed differ. A BSM item target wraps the whole item from the intent and is
     * paired with deleteBsmItemUseCase.
     */
    private fun createDeleteBsmItemAction(intent: InboxIntent.DeleteBsmItemIntent) = DeleteAction(
        deleteTarget = DeleteTarget.BsmItem(intent.item),
        deleteBsmItemUseCase = deleteBsmItemUseCase,
        pingerNotificationManager = pingerNotificationManager
    )

    /**
     * A conversation target carries only the intent's recordId and is paired with
     * deleteConversationUseCase. The same notification manager is passed on both delete paths.
     */
    private fun createDeleteConversationAction(intent: InboxIntent.DeleteConversationIntent) =
        DeleteAction(
            deleteTarget = DeleteTarget.Conversation(intent.recordId),
            deleteConversationUseCase = deleteConversationUseCase,
            pingerNotificationManager = pingerNotificationManager
        )
}
