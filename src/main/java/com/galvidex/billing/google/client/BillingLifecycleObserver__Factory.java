/*
 * Toothpick factory for BillingLifecycleObserver that passes it the connection manager from the
 * target scope. The observer itself is unscoped, so each call builds a new one, but the manager's
 * factory targets the root scope, so every observer shares the same billing client.
 */
package com.galvidex.billing.google.client;

import toothpick.Factory;
import toothpick.Scope;

public final class BillingLifecycleObserver__Factory implements Factory<BillingLifecycleObserver> {
  @Override
  public BillingLifecycleObserver createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.billing.google.client.BillingClientConnectionManager param1 = targetScope.getInstance(com.galvidex.billing.google.client.BillingClientConnectionManager.class);
    return new BillingLifecycleObserver(param1);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The asking scope is used here, because only the manager, not the observer, needs to be in
    // the root.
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
