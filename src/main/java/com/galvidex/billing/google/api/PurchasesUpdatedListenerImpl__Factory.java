/*
 * Toothpick factory for PurchasesUpdatedListenerImpl that gives it a Lazy GoogleBillingApi instead
 * of an instance. Building GoogleBillingApi requires BillingClientConnectionManager, and that in
 * turn requires a PurchasesUpdatedListener, so the api is resolved only on the Lazy's first get.
 */
package com.galvidex.billing.google.api;

import toothpick.Factory;
import toothpick.Scope;

public final class PurchasesUpdatedListenerImpl__Factory implements Factory<PurchasesUpdatedListenerImpl> {
  @Override
  public PurchasesUpdatedListenerImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The Lazy is bound to the target scope, but GoogleBillingApi's own factory places it in the
    // root scope.
    toothpick.Lazy<com.galvidex.billing.google.api.GoogleBillingApi> param1 = targetScope.getLazy(com.galvidex.billing.google.api.GoogleBillingApi.class);
    return new PurchasesUpdatedListenerImpl(param1);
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
