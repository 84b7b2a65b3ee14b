/*
 * Gives Toothpick a way to build LoadBsmItemsUseCase from a BSM item repository and an i0_2 value
 * bound under the name "sf.b", both resolved in the caller's scope. Returning false from every
 * flag makes each request construct a new instance.
 */
package com.galvidex.textfree.call.inbox.usecases;

import inbox.BsmItemRepository;

import kotlinx.coroutines.i0_2;

import toothpick.Factory;
import toothpick.Scope;

public final class LoadBsmItemsUseCase__Factory implements Factory<LoadBsmItemsUseCase> {
  @Override
  public LoadBsmItemsUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    BsmItemRepository bsmItemRepository = targetScope.getInstance(BsmItemRepository.class);
    // The lookup is keyed by the i0_2 class together with the name, so a binding registered for
    // CoroutineDispatcher under the same name would not be found here.
    i0_2 coroutineScope = targetScope.getInstance(i0_2.class, "sf.b");
    LoadBsmItemsUseCase loadBsmItemsUseCase = new LoadBsmItemsUseCase(bsmItemRepository, coroutineScope);
    return loadBsmItemsUseCase;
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
