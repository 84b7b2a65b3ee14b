/*
 * Creates a DeleteBSMInfoUseCase for Toothpick from a BsmInfoStore, a logger and a coroutine
 * dispatcher, all taken from the scope passed in, because getTargetScope returns it unchanged.
 * Every annotation flag is false, so each call to createInstance yields a new use case that is not
 * shared.
 */
package com.galvidex.textfree.call.inbox.usecases;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class DeleteBSMInfoUseCase__Factory implements Factory<com.galvidex.textfree.call.inbox.usecases.DeleteBSMInfoUseCase> {
  @Override
  @SuppressWarnings("unchecked")
  public com.galvidex.textfree.call.inbox.usecases.DeleteBSMInfoUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The dispatcher is fetched with a name qualifier, so only a CoroutineDispatcher bound under
    // that exact name matches, and an unnamed dispatcher binding is not used.
    com.galvidex.textfree.call.inbox.usecases.DeleteBSMInfoUseCase deleteBSMInfoUseCase = new com.galvidex.textfree.call.inbox.usecases.DeleteBSMInfoUseCase((inbox.BsmInfoStore) targetScope.getInstance(inbox.BsmInfoStore.class), (com.galvidex.common.logger.PingerLogger) targetScope.getInstance(com.galvidex.common.logger.PingerLogger.class), (CoroutineDispatcher) targetScope.getInstance(CoroutineDispatcher.class, "com.galvidex.base.coroutines.Dispatcher"));
    return deleteBSMInfoUseCase;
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
