/*
 * Builds a StartPurchaseUseCase for Toothpick in the requesting scope, a new instance per request,
 * as no scope or singleton flag is set.
 */
package com.galvidex.textfree.call.billing.v3;

import toothpick.Factory;
import toothpick.Scope;

public final class StartPurchaseUseCase__Factory implements Factory<StartPurchaseUseCase> {
  @Override
  public StartPurchaseUseCase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Only a Lazy handle is taken, so the store is looked up when execute first runs, not when the
    // use case is built.
    toothpick.Lazy<com.galvidex.billing.store.PingerStore> param1 = targetScope.getLazy(com.galvidex.billing.store.PingerStore.class);
    return new StartPurchaseUseCase(param1);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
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
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }
}
