/*
 * Extends the inbox action factory with verification-code, native-ad and class-of-service
 * handling, taking the base dependencies plus a few extra ones. Most constructor parameters are
 * forwarded straight to the base constructor, and only those used here are kept as properties.
 * createAction tests a handful of cases first and hands every other intent to the base factory, so
 * base mappings such as load, conversation and delete-item intents still apply unchanged.
 * Item-delete and refresh intents are fully handled here. As a result, the base
 * SwipeToDeleteAction and RefreshInboxAction are never produced through this subclass.
 */
package com.galvidex.textfree.call.inbox.viewmodel.factories

import com.galvidex.base.coroutines.CoroutineDispatcherProvider
import com.galvidex.base.mvi.MviAction
import com.galvidex.analytics.Analytics
import com.galvidex.common.messaging.RequestService
import com.galvidex.common.store.preferences.ClassOfServicesPreferences
import com.galvidex.textfree.call.configuration.BulkEditConfigurationProvider
import com.galvidex.textfree.call.db.bsm.BSMGateway
import com.galvidex.textfree.call.inbox.usecases.DeleteBsmItemUseCase
import com.galvidex.textfree.call.inbox.usecases.DeleteConversationUseCase
import com.galvidex.textfree.call.inbox.usecases.DeleteInfoBarUseCase
import com.galvidex.textfree.call.inbox.usecases.ObserveActiveBSMInfoUseCase
import com.galvidex.textfree.call.inbox.usecases.LoadNativeAdUseCase
import com.galvidex.textfree.call.inbox.util.InboxNativeAdImpressionReporter
import com.galvidex.textfree.call.inbox.viewmodel.InboxIntent
import com.galvidex.textfree.call.inbox.viewmodel.InboxViewModel
import com.galvidex.textfree.call.inbox.viewmodel.NativeAdItemIntent
import com.galvidex.textfree.call.inbox.viewmodel.NativeAdLoadIntent
import com.galvidex.textfree.call.inbox.viewmodel.actions.NativeAdLoadAction
import com.galvidex.textfree.call.inbox.viewmodel.actions.SwipeToDeleteVariantAction
import com.galvidex.textfree.call.inbox.viewmodel.actions.TextfreeRefreshInboxAction
import com.galvidex.textfree.call.inbox.viewmodel.actions.UnmaskVerificationCodeAction
import com.galvidex.textfree.call.inbox.viewmodel.reducers.UpdateSelectionModeReducer
import com.galvidex.textfree.call.logging.BSMLogUtil
import com.galvidex.textfree.call.logging.BrazeWrapper
import com.galvidex.textfree.call.logging.PingerBrazeLogger
import com.galvidex.textfree.call.notifications.PingerNotificationManager
import com.galvidex.textfree.call.notifications.RefreshNotificationDismissalTimestamp
import com.galvidex.textfree.call.verificationcode.domain.usecases.UnmaskVerificationCodes
import com.galvidex.textfree.call.voice.managers.VoiceManager
import com.galvidex.utilities.network.NetworkUtils
import account.AccountDataSource
import app.messaging.storage.AccountDao
import items.InboxNativeAdItem
import items.InboxPendingItem
import inbox.BsmItemLocalStore
import repository.NativeAdRepository
import communications.CommunicationsApi
import javax.inject.Inject

/**
 * Parameters without val exist only for the super call. analytics and coroutineDispatcherProvider
 * are kept again as private properties because the base class's copies are private and not visible
 * here.
 */
class TextFreeInboxStateActionFactory @Inject constructor(
    observeBSMInfoUseCase: ObserveActiveBSMInfoUseCase,
    deleteBsmItemUseCase: DeleteBsmItemUseCase,
    deleteInfoBarUseCase: DeleteInfoBarUseCase,
    communicationsAPI: CommunicationsApi,
    networkUtils: NetworkUtils,
    requestService: RequestService,
    refreshNotificationDismissalTimestamp: RefreshNotificationDismissalTimestamp,
    bsmMessageRepo: BsmItemLocalStore,
    deleteConversationUseCase: DeleteConversationUseCase,
    pingerNotificationManager: PingerNotificationManager,
    accountCommunicationsMetadataRepository: AccountDao,
    accountRepository: AccountDataSource,
    private val analytics: Analytics,
    private val classOfServicesPreferences: ClassOfServicesPreferences,
    private val unmaskVerificationCodes: UnmaskVerificationCodes,
    private val nativeAdRepository: NativeAdRepository,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider,
    private val nativeAdImpressionReporter: InboxNativeAdImpressionReporter,
    bsmLogUtil: BSMLogUtil,
    pingerBrazeLogger: PingerBrazeLogger,
    bsmGateway: BSMGateway,
    brazeWrapper: BrazeWrapper,
    voiceManager: VoiceManager,
    bulkEditConfigurationProvider: BulkEditConfigurationProvider,
    updateSelectionModeReducer: UpdateSelectionModeReducer
) : InboxStateActionFactory(
    observeActiveBSMInfoUseCase = observeBSMInfoUseCase,
    deleteConversationUseCase = deleteConversationUseCase,
    deleteBsmItemUseCase = deleteBsmItemUseCase,
    deleteInfoBarUseCase = deleteInfoBarUseCase,
    communicationsAPI = communicationsAPI,
    networkUtils = networkUtils,
    requestService = requestService,
    refreshNotificationDismissalTimestamp = refreshNotificationDismissalTimestamp,
    bsmMessageDao = bsmMessageRepo,
    analytics = analytics,
    pingerNotificationManager = pingerNotificationManager,
    accountCommunicationsMetadataRepository = accountCommunicationsMetadataRepository,
    bsmLogUtil = bsmLogUtil,
    bsmGateway = bsmGateway,
    pingerBrazeLogger = pingerBrazeLogger,
    brazeWrapper = brazeWrapper,
    voiceManager = voiceManager,
    coroutineDispatcherProvider = coroutineDispatcherProvider,
    accountRepository = accountRepository,
    bulkEditConfigurationProvider = bulkEditConfigurationProvider,
    updateSelectionModeReducer = updateSelectionModeReducer
) {

    // Intents involving native ads and pending items get TextFree-specific actions; all others use the base factory.
    override fun createAction(inboxViewIntent: InboxIntent, viewModel: InboxViewModel): MviAction? {
        // A when with no subject evaluates its conditions top to bottom and takes the first true
        // one, so the order of the branches decides which action an intent gets.
        return when {
            // Only a NativeAdItemIntent whose adItem is an InboxPendingItem is handled by this
            // branch. The is-check lets adItem be passed as pendingItem, and any other
            // NativeAdItemIntent falls through to the later checks.
            inboxViewIntent is NativeAdItemIntent && inboxViewIntent.adItem is InboxPendingItem -> UnmaskVerificationCodeAction(
                pendingItem = inboxViewIntent.adItem,
                viewModel = viewModel,
                classOfServicesPreferences = classOfServicesPreferences,
                unmaskVerificationCodes = unmaskVerificationCodes,
            )

            // This branch must stay above the general ItemDeleteIntent branch. A swipe on an
            // InboxNativeAdItem matches both, and only this ordering keeps it from reaching
            // SwipeToDeleteVariantAction. The native-ad loader is given the provider's IO
            // dispatcher as its task dispatcher.
            inboxViewIntent is InboxIntent.ItemDeleteIntent && inboxViewIntent.item is InboxNativeAdItem -> LoadNativeAdUseCase(
                nativeAdRepository = nativeAdRepository,
                taskDispatcher = coroutineDispatcherProvider.io(),
                nativeAdImpressionReporter = nativeAdImpressionReporter
            )

            // Every other ItemDeleteIntent gets the variant swipe action, so the base factory's
            // SwipeToDeleteAction branch is never reached through this class.
            inboxViewIntent is InboxIntent.ItemDeleteIntent -> SwipeToDeleteVariantAction(
                viewModel = viewModel,
                inboxItem = inboxViewIntent.item,
                analytics = analytics
            )

            // The native-ad load action is built from the repository alone, without the view
            // model.
            inboxViewIntent is NativeAdLoadIntent -> NativeAdLoadAction(nativeAdRepository = nativeAdRepository)
            // Here communicationsAPI, networkUtils and requestService resolve to the base class's
            // public properties, because same-named constructor parameters without val are not in
            // scope inside a method. This refresh action also receives nativeAdRepository, which
            // the base RefreshInboxAction is not given. Every intent not matched above goes to
            // super, which may return null.
            inboxViewIntent is InboxIntent.RefreshIntent -> TextfreeRefreshInboxAction(
                communicationsApi = communicationsAPI,
                networkUtils = networkUtils,
                requestService = requestService,
                viewModel = viewModel,
                nativeAdRepository = nativeAdRepository
            )

            else -> super.createAction(inboxViewIntent, viewModel)
        }
    }
}
