/*
 * Builds StoreLocalCredentialsUseCase for Toothpick from a CredentialsStore, a CoroutineDispatcher
 * named "sf.b" and the persistent application preferences, all resolved in the requesting scope.
 * Every annotation flag answers false, so the factory never scopes or reuses the use case.
 */
package com.galvidex.textfree.call.registration.domain.usecases;

import com.galvidex.common.store.preferences.persistent.PersistentApplicationPreferences;

import credentials.CredentialsStore;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class StoreLocalCredentialsUseCase__Factory implements Factory<StoreLocalCredentialsUseCase> {
  @Override
  @SuppressWarnings("unchecked")
  public StoreLocalCredentialsUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    CredentialsStore credentialsStore = targetScope.getInstance(CredentialsStore.class);
    // This is the same named dispatcher lookup GetReCaptchaToken makes, so one "sf.b" binding of
    // CoroutineDispatcher serves both.
    CoroutineDispatcher coroutines = targetScope.getInstance(CoroutineDispatcher.class, "sf.b");
    PersistentApplicationPreferences persistentApplicationPreferences = targetScope.getInstance(PersistentApplicationPreferences.class);
    // The dispatcher sits between the store and the preferences in the constructor call, mirroring
    // the fetch order above.
    return new StoreLocalCredentialsUseCase(credentialsStore, coroutines, persistentApplicationPreferences);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
