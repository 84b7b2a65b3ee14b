/*
 * Toothpick factory for TFSyncAccountUseCase. It resolves eleven dependencies from the requesting
 * scope and passes them straight to the use case's constructor. Every dependency is fetched before
 * construction, so if one lookup throws, no use case is built. It reports no scope, singleton or
 * releasable annotation, so nothing here ties the use case to a single shared instance.
 */
package com.galvidex.textfree.account;

import com.galvidex.base.coroutines.CoroutineDispatcherProvider;
import com.galvidex.common.messaging.RequestService;
import com.galvidex.common.net.requests.my.GetProfileProvider;
import com.galvidex.common.store.preferences.CommunicationPreferences;
import com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager;
import com.galvidex.textfree.call.app.usecase.FetchAutoReplyAndGreetings;
import com.galvidex.textfree.call.app.usecase.RefreshClassOfServicesUsecase;
import com.galvidex.textfree.call.net.requests.phone.GetNumberProvider;
import com.galvidex.textfree.call.util.PstnRedirectManager;
import com.galvidex.textfree.call.voice.usecase.RefreshFeedbackProbability;

import toothpick.Factory;
import toothpick.Scope;

import api.CommunicationsApi;

@SuppressWarnings("unchecked")
public final class TFSyncAccountUseCase__Factory implements Factory<TFSyncAccountUseCase> {
  @Override
  public TFSyncAccountUseCase createInstance(Scope scope) {
    // The caller's scope is used unchanged, so bindings from that scope and its parents supply
    // each dependency.
    Scope targetScope = getTargetScope(scope);
    CommunicationsApi communicationsApi = targetScope.getInstance(CommunicationsApi.class);
    RefreshClassOfServicesUsecase refreshClassOfServicesUsecase = targetScope.getInstance(RefreshClassOfServicesUsecase.class);
    RefreshFeedbackProbability refreshFeedbackProbability = targetScope.getInstance(RefreshFeedbackProbability.class);
    RequestService requestService = targetScope.getInstance(RequestService.class);
    GetNumberProvider getNumberProvider = targetScope.getInstance(GetNumberProvider.class);
    GetProfileProvider getProfileProvider = targetScope.getInstance(GetProfileProvider.class);
    ConnectionManager connectionManager = targetScope.getInstance(ConnectionManager.class);
    PstnRedirectManager pstnRedirectManager = targetScope.getInstance(PstnRedirectManager.class);
    CommunicationPreferences communicationPreferences = targetScope.getInstance(CommunicationPreferences.class);
    FetchAutoReplyAndGreetings fetchAutoReplyAndGreetings = targetScope.getInstance(FetchAutoReplyAndGreetings.class);
    CoroutineDispatcherProvider coroutineDispatcherProvider = targetScope.getInstance(CoroutineDispatcherProvider.class);
    // The argument order must match the constructor's parameter order exactly. Two parameters of
    // the same type would not be caught if swapped, but every type here is distinct.
    return new TFSyncAccountUseCase(communicationsApi, refreshClassOfServicesUsecase, refreshFeedbackProbability, requestService, getNumberProvider, getProfileProvider, connectionManager, pstnRedirectManager, communicationPreferences, fetchAutoReplyAndGreetings, coroutineDispatcherProvider);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Unlike a root-scoped singleton factory, resolution is not redirected.
    return scope;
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
  public boolean hasScopeAnnotation() {
    // With the scope and singleton flags both false, the use case carries no scope binding.
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }
}
