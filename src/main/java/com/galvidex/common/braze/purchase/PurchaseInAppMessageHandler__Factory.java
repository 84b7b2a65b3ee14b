/*
 * The one PurchaseInAppMessageHandler is built and held in the root scope, made from a
 * BrazePurchaseInAppConverter and Braze's BrazeInAppMessageManager. SetupBraze's factory receives
 * this shared instance.
 */
package com.galvidex.common.braze.purchase;

import toothpick.Factory;
import toothpick.Scope;

public final class PurchaseInAppMessageHandler__Factory implements Factory<PurchaseInAppMessageHandler> {
  @Override
  public PurchaseInAppMessageHandler createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The converter is built fresh for this singleton and stays with it for the singleton's life.
    com.galvidex.common.braze.purchase.BrazePurchaseInAppConverter param1 = targetScope.getInstance(com.galvidex.common.braze.purchase.BrazePurchaseInAppConverter.class);
    // Resolved in the root scope, so the manager given here is whatever the root scope supplies,
    // no matter which scope asked.
    com.braze.ui.inappmessage.BrazeInAppMessageManager param2 = targetScope.getInstance(com.braze.ui.inappmessage.BrazeInAppMessageManager.class);
    return new PurchaseInAppMessageHandler(param1, param2);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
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
