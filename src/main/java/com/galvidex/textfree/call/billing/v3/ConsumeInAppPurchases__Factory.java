/*
 * Toothpick factory that builds ConsumeInAppPurchases from three collaborators fetched from the
 * scope: the PingerStore, the PurchaseRepository and the BillingLogger.
 */
package com.galvidex.textfree.call.billing.v3;

import com.galvidex.billing.store.PingerStore;
import com.galvidex.textfree.call.billing.BillingLogger;

import toothpick.Factory;
import toothpick.Scope;

import purchases.PurchaseRepository;

public final class ConsumeInAppPurchases__Factory implements Factory<ConsumeInAppPurchases> {
  @Override
  @SuppressWarnings("unchecked")
  public ConsumeInAppPurchases createInstance(Scope scope) {
    // Arguments are fetched in the constructor's parameter order. Each createInstance call does
    // fresh lookups and a fresh constructor call, and the factory keeps no state between calls.
    com.galvidex.textfree.call.billing.v3.ConsumeInAppPurchases target = new com.galvidex.textfree.call.billing.v3.ConsumeInAppPurchases(getTargetScope(scope).getInstance(PingerStore.class), getTargetScope(scope).getInstance(PurchaseRepository.class), getTargetScope(scope).getInstance(BillingLogger.class));
    return target;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * These flags all return false, telling Toothpick that the built class carries no scope,
   * singleton or releasable annotation.
   */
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
