/*
 * Creates UpdateBrazeDataUseCase for Toothpick from the BSM item local store and a
 * CoroutineDispatcher bound under "sf.b". Both are fetched from the scope passed in, and since
 * every annotation flag is false, the injector makes a new instance for each request.
 */
package com.galvidex.textfree.call.inbox.usecases;

import inbox.BsmItemLocalStore;

import kotlinx.coroutines.CoroutineDispatcher;

import toothpick.Factory;
import toothpick.Scope;

public final class UpdateBrazeDataUseCase__Factory implements Factory<UpdateBrazeDataUseCase> {
  @Override
  public UpdateBrazeDataUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    BsmItemLocalStore bsmItemLocalStore = targetScope.getInstance(BsmItemLocalStore.class);
    // This uses the same named dispatcher lookup as the delete factories, so both the type and the
    // name must match the binding.
    CoroutineDispatcher coroutineScope = targetScope.getInstance(CoroutineDispatcher.class, "sf.b");
    UpdateBrazeDataUseCase updateBrazeDataUseCase = new UpdateBrazeDataUseCase(bsmItemLocalStore, coroutineScope);
    return updateBrazeDataUseCase;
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
