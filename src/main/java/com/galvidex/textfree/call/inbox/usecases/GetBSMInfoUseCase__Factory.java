/*
 * Constructs GetBSMInfoUseCase for Toothpick from the BsmInfoStore and the named coroutine
 * dispatcher found in the scope it is called with. getTargetScope returns that scope unchanged and
 * all annotation flags are false, so each request gets a separate instance that is bound to no
 * scope.
 */
package com.galvidex.textfree.call.inbox.usecases;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class GetBSMInfoUseCase__Factory implements Factory<com.galvidex.textfree.call.inbox.usecases.GetBSMInfoUseCase> {
  @Override
  @SuppressWarnings("unchecked")
  public com.galvidex.textfree.call.inbox.usecases.GetBSMInfoUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Uses the same store class and dispatcher name as DeleteBSMInfoUseCase__Factory, so given the
    // same scope both factories look up the same bindings.
    com.galvidex.textfree.call.inbox.usecases.GetBSMInfoUseCase getBSMInfoUseCase = new com.galvidex.textfree.call.inbox.usecases.GetBSMInfoUseCase((inbox.BsmInfoStore) targetScope.getInstance(inbox.BsmInfoStore.class), (CoroutineDispatcher) targetScope.getInstance(CoroutineDispatcher.class, "com.galvidex.base.coroutines.Dispatcher"));
    return getBSMInfoUseCase;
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
