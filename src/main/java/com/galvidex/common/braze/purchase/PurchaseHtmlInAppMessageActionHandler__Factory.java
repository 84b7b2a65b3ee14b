/*
 * A PurchaseHtmlInAppMessageActionHandler is built per request around a
 * BrazePurchaseInAppConverter resolved in the requesting scope. All flags are false, so nothing is
 * cached.
 */
package com.galvidex.common.braze.purchase;

import toothpick.Factory;
import toothpick.Scope;

public final class PurchaseHtmlInAppMessageActionHandler__Factory implements Factory<PurchaseHtmlInAppMessageActionHandler> {
  @Override
  public PurchaseHtmlInAppMessageActionHandler createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The converter's own factory caches nothing either, so each handler gets its own converter.
    // Because the converter holds no fields, the separate copies give the same results.
    com.galvidex.common.braze.purchase.BrazePurchaseInAppConverter param1 = targetScope.getInstance(com.galvidex.common.braze.purchase.BrazePurchaseInAppConverter.class);
    return new PurchaseHtmlInAppMessageActionHandler(param1);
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
