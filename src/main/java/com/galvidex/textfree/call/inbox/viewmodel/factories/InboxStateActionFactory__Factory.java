/*
 * Builds an InboxStateActionFactory for Toothpick through constructor injection. createInstance
 * resolves twenty-one collaborators from the scope and passes them to the constructor in its
 * parameter order. Among them are use cases for deleting conversations, BSM items and info bars,
 * network and request services, notification helpers, logging helpers and an
 * UpdateSelectionModeReducer. All the marker methods return false, and getTargetScope returns its
 * argument. So the action factory belongs to no scope of its own and draws every dependency from
 * the requesting scope.
 */
package com.galvidex.textfree.call.inbox.viewmodel.factories;

import account.AccountDataSource;

import com.galvidex.base.coroutines.CoroutineDispatcherProvider;
import com.galvidex.analytics.Analytics;
import com.galvidex.common.messaging.RequestService;
import com.galvidex.textfree.call.configuration.BulkEditConfigurationProvider;
import com.galvidex.textfree.call.db.bsm.BSMGateway;
import com.galvidex.textfree.call.inbox.usecases.DeleteBsmItemUseCase;
import com.galvidex.textfree.call.inbox.usecases.DeleteConversationUseCase;
import com.galvidex.textfree.call.inbox.usecases.DeleteInfoBarUseCase;
import com.galvidex.textfree.call.inbox.usecases.ObserveActiveBSMInfoUseCase;
import com.galvidex.textfree.call.inbox.viewmodel.reducers.UpdateSelectionModeReducer;
import com.galvidex.textfree.call.logging.BSMLogUtil;
import com.galvidex.textfree.call.logging.BrazeWrapper;
import com.galvidex.textfree.call.logging.PingerBrazeLogger;
import com.galvidex.textfree.call.notifications.PingerNotificationManager;
import com.galvidex.textfree.call.notifications.RefreshNotificationDismissalTimestamp;
import com.galvidex.textfree.call.voice.managers.VoiceManager;
import com.galvidex.utilities.network.NetworkUtils;

import communications.CommunicationsApi;

import inbox.BsmItemLocalStore;

import app.messaging.storage.AccountDao;

import toothpick.Factory;
import toothpick.Scope;

public final class InboxStateActionFactory__Factory implements Factory<InboxStateActionFactory> {
  @Override
  public InboxStateActionFactory createInstance(Scope scope) {
    // All twenty-one lookups use this one scope, so each of those types needs a binding, or a
    // factory, reachable from it.
    Scope targetScope = getTargetScope(scope);
    ObserveActiveBSMInfoUseCase observeActiveBSMInfoUseCase = targetScope.getInstance(ObserveActiveBSMInfoUseCase.class);
    DeleteConversationUseCase deleteConversationUseCase = targetScope.getInstance(DeleteConversationUseCase.class);
    DeleteBsmItemUseCase deleteBsmItemUseCase = targetScope.getInstance(DeleteBsmItemUseCase.class);
    DeleteInfoBarUseCase deleteInfoBarUseCase = targetScope.getInstance(DeleteInfoBarUseCase.class);
    CommunicationsApi communicationsApi = targetScope.getInstance(CommunicationsApi.class);
    NetworkUtils networkUtils = targetScope.getInstance(NetworkUtils.class);
    RequestService requestService = targetScope.getInstance(RequestService.class);
    RefreshNotificationDismissalTimestamp refreshNotificationDismissalTimestamp = targetScope.getInstance(RefreshNotificationDismissalTimestamp.class);
    // BsmItemLocalStore here comes from the inbox package. The TextFree factory imports a type of
    // the same simple name from the data package, so each needs its own binding.
    BsmItemLocalStore bsmItemLocalStore = targetScope.getInstance(BsmItemLocalStore.class);
    // The local is named analytics2, but it holds the com.galvidex.analytics.Analytics binding.
    // That type is not the Analytics2 type used by the TextFree action factory.
    Analytics analytics2 = targetScope.getInstance(Analytics.class);
    PingerNotificationManager pingerNotificationManager = targetScope.getInstance(PingerNotificationManager.class);
    AccountDao accountDao = targetScope.getInstance(AccountDao.class);
    BSMLogUtil bSMLogUtil = targetScope.getInstance(BSMLogUtil.class);
    BSMGateway bSMGateway = targetScope.getInstance(BSMGateway.class);
    PingerBrazeLogger pingerBrazeLogger = targetScope.getInstance(PingerBrazeLogger.class);
    BrazeWrapper brazeWrapper = targetScope.getInstance(BrazeWrapper.class);
    VoiceManager voiceManager = targetScope.getInstance(VoiceManager.class);
    CoroutineDispatcherProvider coroutineDispatcherProvider = targetScope.getInstance(CoroutineDispatcherProvider.class);
    AccountDataSource accountDataSource = targetScope.getInstance(AccountDataSource.class);
    BulkEditConfigurationProvider bulkEditConfigurationProvider = targetScope.getInstance(BulkEditConfigurationProvider.class);
    // A reducer is resolved here alongside the use cases and handed to the action factory.
    // Selection-mode updates can therefore be applied from the action side as well.
    UpdateSelectionModeReducer updateSelectionModeReducer = targetScope.getInstance(UpdateSelectionModeReducer.class);
    // Argument order follows the constructor exactly. The types are all distinct, so a misaligned
    // list will not compile. Adding a dependency means adding a lookup and an argument.
    return new InboxStateActionFactory(observeActiveBSMInfoUseCase, deleteConversationUseCase, deleteBsmItemUseCase, deleteInfoBarUseCase, communicationsApi, networkUtils, requestService, refreshNotificationDismissalTimestamp, bsmItemLocalStore, analytics2, pingerNotificationManager, accountDao, bSMLogUtil, bSMGateway, pingerBrazeLogger, brazeWrapper, voiceManager, coroutineDispatcherProvider, accountDataSource, bulkEditConfigurationProvider, updateSelectionModeReducer);
  }

  @Override
  public boolean hasReleasableAnnotation() {
    // No releasable marker, so the type has no instance for a scope to release.
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    // No scope marker, so nothing ties this factory to a named scope.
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
    // No singleton marker: this factory does not ask Toothpick to keep a single shared action
    // factory.
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Dependencies resolve from the requesting scope itself, not from a parent or a named scope.
    return scope;
  }
}
