/*
 * Creates SyncInAppPurchases for Toothpick from three parts fetched from the scope: the
 * PurchaseRepository, the PostPortOutPurchase use case and the AnalyticsWrapper.
 */
package com.galvidex.textfree.call.billing.v3;

import com.galvidex.textfree.call.analytics.AnalyticsWrapper;
import com.galvidex.textfree.call.purchases.domain.usecases.PostPortOutPurchase;

import toothpick.Factory;
import toothpick.Scope;

import purchases.PurchaseRepository;

public final class SyncInAppPurchases__Factory implements Factory<SyncInAppPurchases> {
  @Override
  @SuppressWarnings("unchecked")
  public SyncInAppPurchases createInstance(Scope scope) {
    // getTargetScope is called once per argument but returns the same scope each time, so all
    // three come from the caller's scope. Their order matches the constructor's parameters.
    com.galvidex.textfree.call.billing.v3.SyncInAppPurchases target = new com.galvidex.textfree.call.billing.v3.SyncInAppPurchases(getTargetScope(scope).getInstance(PurchaseRepository.class), getTargetScope(scope).getInstance(PostPortOutPurchase.class), getTargetScope(scope).getInstance(AnalyticsWrapper.class));
    return target;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Returning false from every annotation flag reports no scope, singleton or releasable
   * annotation on the built class.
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
