/*
 * Toothpick factory for BillingClientConnectionManager that builds it with a Context and a
 * PurchasesUpdatedListener taken from the root scope. The scope and singleton flags keep one
 * manager in the root scope, so every caller shares one billing client and one connection mutex.
 */
package com.galvidex.billing.google.client;

import toothpick.Factory;
import toothpick.Scope;

public final class BillingClientConnectionManager__Factory implements Factory<BillingClientConnectionManager> {
  @Override
  public BillingClientConnectionManager createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    android.content.Context param1 = targetScope.getInstance(android.content.Context.class);
    com.android.billingclient.api.PurchasesUpdatedListener param2 = targetScope.getInstance(com.android.billingclient.api.PurchasesUpdatedListener.class);
    return new BillingClientConnectionManager(param1, param2);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Resolving in the root means the Context and listener come from the root's bindings, not from
    // the asking scope's.
    return scope.getRootScope();
  }

  @Override
  public boolean hasScopeAnnotation() {
    // With both scope and singleton set, a second request gets the cached manager, and the client
    // is built only once.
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
