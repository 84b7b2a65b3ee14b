/*
 * Toothpick factory for PingerStore that gives it the BillingApi bound in the root scope.
 * StoreModule binds that api to GoogleBillingApi. The scope and singleton flags keep one
 * PingerStore in the root scope, and all of its users share it.
 */
package com.galvidex.billing.store;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerStore__Factory implements Factory<PingerStore> {
  @Override
  public PingerStore createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.billing.store.BillingApi param1 = targetScope.getInstance(com.galvidex.billing.store.BillingApi.class);
    return new PingerStore(param1);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Asking from any scope still reaches the root, so the store and its api are resolved together
    // and only once.
    return scope.getRootScope();
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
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
