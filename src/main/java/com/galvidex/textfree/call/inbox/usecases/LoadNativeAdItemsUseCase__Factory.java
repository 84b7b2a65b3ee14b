/*
 * Gives Toothpick a new LoadNativeAdItemsUseCase on each createInstance call, built from a
 * NativeAdStore and the coroutine dispatcher bound under the shared dispatcher name. Lookups
 * happen in the caller's scope, because getTargetScope returns it untouched, and the false
 * annotation flags leave the result unscoped and uncached.
 */
package com.galvidex.textfree.call.inbox.usecases;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class LoadNativeAdItemsUseCase__Factory implements Factory<com.galvidex.textfree.call.inbox.usecases.LoadNativeAdItemsUseCase> {
  @Override
  @SuppressWarnings("unchecked")
  public com.galvidex.textfree.call.inbox.usecases.LoadNativeAdItemsUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Makes the same two lookups as DeleteNativeAdUseCase__Factory, so both use cases receive the
    // store and dispatcher that the current scope binds.
    com.galvidex.textfree.call.inbox.usecases.LoadNativeAdItemsUseCase loadNativeAdItemsUseCase = new com.galvidex.textfree.call.inbox.usecases.LoadNativeAdItemsUseCase((inbox.NativeAdStore) targetScope.getInstance(inbox.NativeAdStore.class), (CoroutineDispatcher) targetScope.getInstance(CoroutineDispatcher.class, "com.galvidex.base.coroutines.Dispatcher"));
    return loadNativeAdItemsUseCase;
  }

  @Override
  @SuppressWarnings("unchecked")
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }
}
