/*
 * Toothpick factory that builds FCMRegistrationHandler. It resolves ten dependencies from the root
 * scope and passes them to the constructor in parameter order. It reports singleton and scope
 * annotations, so Toothpick can keep the instance in the root scope rather than in the child scope
 * that asked for it. The event logger is supplied as a Lazy, so it is not built until the handler
 * first calls get on it.
 */
package com.galvidex.textfree.call.gcm;

import connectivity.ConnectionState;

import toothpick.Factory;
import toothpick.Lazy;
import toothpick.Scope;

public final class FCMRegistrationHandler__Factory implements Factory<FCMRegistrationHandler> {
  @Override
  @SuppressWarnings("unchecked")
  public FCMRegistrationHandler createInstance(Scope scope) {
    // Every lookup below goes through the root scope, so only root bindings apply, even when a
    // child scope is passed in.
    Scope targetScope = getTargetScope(scope);
    com.galvidex.common.logger.PingerLogger param1 = (com.galvidex.common.logger.PingerLogger) targetScope.getInstance(com.galvidex.common.logger.PingerLogger.class);
    com.galvidex.textfree.call.gcm.FCMExecutorService param2 = (com.galvidex.textfree.call.gcm.FCMExecutorService) targetScope.getInstance(com.galvidex.textfree.call.gcm.FCMExecutorService.class);
    com.galvidex.common.store.preferences.FcmPreferences param3 = (com.galvidex.common.store.preferences.FcmPreferences) targetScope.getInstance(com.galvidex.common.store.preferences.FcmPreferences.class);
    com.galvidex.base.util.CrashlyticsLogger param4 = (com.galvidex.base.util.CrashlyticsLogger) targetScope.getInstance(com.galvidex.base.util.CrashlyticsLogger.class);
    com.galvidex.common.user.repository.FlavorUserRepository param5 = (com.galvidex.common.user.repository.FlavorUserRepository) targetScope.getInstance(com.galvidex.common.user.repository.FlavorUserRepository.class);
    com.galvidex.textfree.call.util.FirebaseAnalyticsEventsLogger param6 = (com.galvidex.textfree.call.util.FirebaseAnalyticsEventsLogger) targetScope.getInstance(com.galvidex.textfree.call.util.FirebaseAnalyticsEventsLogger.class);
    // getLazy defers creating FCMRegistrationEventLogger until the handler first calls get on it.
    Lazy<com.galvidex.textfree.call.logging.FCMRegistrationEventLogger> param7 = targetScope.getLazy(com.galvidex.textfree.call.logging.FCMRegistrationEventLogger.class);
    com.galvidex.base.coroutines.CoroutineDispatcherProvider param8 = (com.galvidex.base.coroutines.CoroutineDispatcherProvider) targetScope.getInstance(com.galvidex.base.coroutines.CoroutineDispatcherProvider.class);
    ConnectionState param9 = (ConnectionState) targetScope.getInstance(ConnectionState.class);
    com.galvidex.textfree.call.logging.BrazeWrapper param10 = (com.galvidex.textfree.call.logging.BrazeWrapper) targetScope.getInstance(com.galvidex.textfree.call.logging.BrazeWrapper.class);
    // The order here must match the constructor's parameter order. Several dependencies have
    // distinct types, but swapping two that share a type would compile.
    return new FCMRegistrationHandler(param1, param2, param3, param4, param5, param6, param7, param8, param9, param10);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Ignores the given scope and returns its root, which ties the instance's lifetime to the root
    // scope.
    return scope.getRootScope();
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // Together with the scope annotation below, this marks the handler as a scoped singleton
    // rather than a new object per request.
    return true;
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
    return true;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }
}
