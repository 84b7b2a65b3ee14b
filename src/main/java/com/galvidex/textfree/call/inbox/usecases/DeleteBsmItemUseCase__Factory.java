/*
 * Supplies DeleteBsmItemUseCase to Toothpick by resolving a BSM item repository, a local store and
 * a named coroutine dispatcher from the requesting scope. Every annotation flag is false, so the
 * injector builds a new, unshared instance on each request.
 */
package com.galvidex.textfree.call.inbox.usecases;

import inbox.BsmItemRepository;
import inbox.BsmItemLocalStore;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class DeleteBsmItemUseCase__Factory implements Factory<DeleteBsmItemUseCase> {
  @Override
  public DeleteBsmItemUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    BsmItemRepository bsmItemRepository = targetScope.getInstance(BsmItemRepository.class);
    BsmItemLocalStore bsmItemLocalStore = targetScope.getInstance(BsmItemLocalStore.class);
    // The dispatcher is looked up by type plus the name "sf.b". An unnamed CoroutineDispatcher
    // binding would not satisfy this lookup.
    CoroutineDispatcher coroutineScope = targetScope.getInstance(CoroutineDispatcher.class, "sf.b");
    DeleteBsmItemUseCase deleteBsmItemUseCase = new DeleteBsmItemUseCase(bsmItemRepository, bsmItemLocalStore, coroutineScope);
    return deleteBsmItemUseCase;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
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
}
