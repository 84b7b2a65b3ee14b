/*
 * Supplies Toothpick with a new DeleteNativeAdUseCase on each request, built from the
 * NativeAdStore and the named coroutine dispatcher of the requesting scope. getTargetScope leaves
 * the scope as given, and no scope or singleton flag is set, so nothing is cached between calls.
 */
package com.galvidex.textfree.call.inbox.usecases;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class DeleteNativeAdUseCase__Factory implements Factory<com.galvidex.textfree.call.inbox.usecases.DeleteNativeAdUseCase> {
  @Override
  @SuppressWarnings("unchecked")
  public com.galvidex.textfree.call.inbox.usecases.DeleteNativeAdUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The qualifier string must match the name the dispatcher was bound with, while the store is
    // found by class alone.
    com.galvidex.textfree.call.inbox.usecases.DeleteNativeAdUseCase deleteNativeAdUseCase = new com.galvidex.textfree.call.inbox.usecases.DeleteNativeAdUseCase((inbox.NativeAdStore) targetScope.getInstance(inbox.NativeAdStore.class), (CoroutineDispatcher) targetScope.getInstance(CoroutineDispatcher.class, "com.galvidex.base.coroutines.Dispatcher"));
    return deleteNativeAdUseCase;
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
