/*
 * Builds a TextFreeInboxStateActionFactory for Toothpick through constructor injection.
 * createInstance resolves twenty-five collaborators from the scope and passes them in the order
 * the constructor declares. Compared with InboxStateActionFactory, it adds class-of-service
 * preferences, a verification-code unmasking use case, a native ad repository and a native ad
 * impression reporter. It also takes the Analytics2 type and a data-package BsmItemLocalStore. All
 * the marker methods return false, and getTargetScope returns its argument, so the result is tied
 * to no scope and its dependencies come from the caller's scope.
 */
package com.galvidex.textfree.call.inbox.viewmodel.factories;

import account.AccountDataSource;

import com.galvidex.base.coroutines.CoroutineDispatcherProvider;
import com.galvidex.base.util.Analytics2;
import com.galvidex.common.messaging.RequestService;
import com.galvidex.common.store.preferences.ClassOfServicesPreferences;
import com.galvidex.textfree.call.configuration.BulkEditConfigurationProvider;
import com.galvidex.textfree.call.db.bsm.BSMGateway;
import com.galvidex.textfree.call.inbox.usecases.DeleteBsmItemUseCase;
import com.galvidex.textfree.call.inbox.usecases.DeleteConversationUseCase;
import com.galvidex.textfree.call.inbox.usecases.DeleteInfoBarUseCase;
import com.galvidex.textfree.call.inbox.usecases.ObserveActiveBSMInfoUseCase;
import com.galvidex.textfree.call.inbox.util.InboxNativeAdImpressionReporter;
import com.galvidex.textfree.call.inbox.viewmodel.reducers.UpdateSelectionModeReducer;
import com.galvidex.textfree.call.logging.BSMLogUtil;
import com.galvidex.textfree.call.logging.BrazeWrapper;
import com.galvidex.textfree.call.logging.PingerBrazeLogger;
import com.galvidex.textfree.call.notifications.PingerNotificationManager;
import com.galvidex.textfree.call.notifications.RefreshNotificationDismissalTimestamp;
import com.galvidex.textfree.call.verificationcode.domain.usecases.UnmaskVerificationCodes;
import com.galvidex.textfree.call.voice.managers.VoiceManager;
import com.galvidex.utilities.network.NetworkUtils;

import communications.CommunicationsApi;

import data.BsmItemLocalStore;
import data.NativeAdRepository;

import app.messaging.storage.AccountDao;

import toothpick.Factory;
import toothpick.Scope;

public final class TextFreeInboxStateActionFactory__Factory implements Factory<TextFreeInboxStateActionFactory> {
  @Override
  public TextFreeInboxStateActionFactory createInstance(Scope scope) {
    // Every lookup below uses this one scope. Each of the twenty-five types must therefore be
    // bound or constructible from it or its parents.
    Scope targetScope = getTargetScope(scope);
    ObserveActiveBSMInfoUseCase observeActiveBSMInfoUseCase = targetScope.getInstance(ObserveActiveBSMInfoUseCase.class);
    DeleteBsmItemUseCase deleteBsmItemUseCase = targetScope.getInstance(DeleteBsmItemUseCase.class);
    DeleteInfoBarUseCase deleteInfoBarUseCase = targetScope.getInstance(DeleteInfoBarUseCase.class);
    CommunicationsApi communicationsApi = targetScope.getInstance(CommunicationsApi.class);
    NetworkUtils networkUtils = targetScope.getInstance(NetworkUtils.class);
    RequestService requestService = targetScope.getInstance(RequestService.class);
    RefreshNotificationDismissalTimestamp refreshNotificationDismissalTimestamp = targetScope.getInstance(RefreshNotificationDismissalTimestamp.class);
    // This BsmItemLocalStore is the data-package type, not the inbox-package one that the other
    // action factory takes.
    BsmItemLocalStore bsmItemLocalStore = targetScope.getInstance(BsmItemLocalStore.class);
    // The delete-conversation use case is resolved later here than in the other action factory.
    // That is because it comes after the local store in this constructor's parameters.
    DeleteConversationUseCase deleteConversationUseCase = targetScope.getInstance(DeleteConversationUseCase.class);
    PingerNotificationManager pingerNotificationManager = targetScope.getInstance(PingerNotificationManager.class);
    AccountDao accountDao = targetScope.getInstance(AccountDao.class);
    AccountDataSource accountDataSource = targetScope.getInstance(AccountDataSource.class);
    // This is the com.galvidex.base.util.Analytics2 binding, a different type from the Analytics
    // resolved by InboxStateActionFactory__Factory.
    Analytics2 analytics2 = targetScope.getInstance(Analytics2.class);
    ClassOfServicesPreferences classOfServicesPreferences = targetScope.getInstance(ClassOfServicesPreferences.class);
    UnmaskVerificationCodes unmaskVerificationCodes = targetScope.getInstance(UnmaskVerificationCodes.class);
    // The native ad repository and the impression reporter below are dependencies that only this
    // TextFree action factory takes.
    NativeAdRepository nativeAdRepository = targetScope.getInstance(NativeAdRepository.class);
    CoroutineDispatcherProvider coroutineDispatcherProvider = targetScope.getInstance(CoroutineDispatcherProvider.class);
    InboxNativeAdImpressionReporter inboxNativeAdImpressionReporter = targetScope.getInstance(InboxNativeAdImpressionReporter.class);
    BSMLogUtil bSMLogUtil = targetScope.getInstance(BSMLogUtil.class);
    PingerBrazeLogger pingerBrazeLogger = targetScope.getInstance(PingerBrazeLogger.class);
    BSMGateway bSMGateway = targetScope.getInstance(BSMGateway.class);
    BrazeWrapper brazeWrapper = targetScope.getInstance(BrazeWrapper.class);
    VoiceManager voiceManager = targetScope.getInstance(VoiceManager.class);
    BulkEditConfigurationProvider bulkEditConfigurationProvider = targetScope.getInstance(BulkEditConfigurationProvider.class);
    UpdateSelectionModeReducer updateSelectionModeReducer = targetScope.getInstance(UpdateSelectionModeReducer.class);
    // Arguments are positional and each of the twenty-five types appears once. An argument out of
    // place fails to compile rather than wiring the wrong object. New constructor parameters need
    // a matching lookup above.
    return new TextFreeInboxStateActionFactory(observeActiveBSMInfoUseCase, deleteBsmItemUseCase, deleteInfoBarUseCase, communicationsApi, networkUtils, requestService, refreshNotificationDismissalTimestamp, bsmItemLocalStore, deleteConversationUseCase, pingerNotificationManager, accountDao, accountDataSource, analytics2, classOfServicesPreferences, unmaskVerificationCodes, nativeAdRepository, coroutineDispatcherProvider, inboxNativeAdImpressionReporter, bSMLogUtil, pingerBrazeLogger, bSMGateway, brazeWrapper, voiceManager, bulkEditConfigurationProvider, updateSelectionModeReducer);
  }

  @Override
  public boolean hasReleasableAnnotation() {
    // No releasable marker, so there is no retained instance for a scope to drop.
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    // No scope marker, which lets getTargetScope return whichever scope made the request.
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // No singleton marker: Toothpick is not told to share one instance of this action factory.
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returning the incoming scope keeps resolution in the requester's scope. Building in a
    // different scope would require changing this line.
    return scope;
  }
}
