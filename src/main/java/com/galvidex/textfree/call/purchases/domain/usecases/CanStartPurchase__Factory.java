/*
 * Builds a CanStartPurchase for Toothpick with a lazy handle on PingerStore instead of the store
 * itself.
 */
package com.galvidex.textfree.call.purchases.domain.usecases;

import toothpick.Factory;
import toothpick.Scope;

public final class CanStartPurchase__Factory implements Factory<CanStartPurchase> {
  @Override
  public CanStartPurchase createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // getLazy defers resolving PingerStore until CanStartPurchase's invoke calls get(), so
    // building this use case does not build the store.
    toothpick.Lazy<com.galvidex.billing.store.PingerStore> param1 = targetScope.getLazy(com.galvidex.billing.store.PingerStore.class);
    return new CanStartPurchase(param1);
  }

  /**
   * Each request gets a new use case, and nothing is cached.
   */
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
