/*
 * A new BrazePurchaseInAppConverter is built on each request. It takes no arguments and no flag is
 * set, so nothing is cached.
 */
package com.galvidex.common.braze.purchase;

import toothpick.Factory;
import toothpick.Scope;

public final class BrazePurchaseInAppConverter__Factory implements Factory<BrazePurchaseInAppConverter> {
  @Override
  public BrazePurchaseInAppConverter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The converter holds no fields, so separate instances per requester behave alike.
    return new BrazePurchaseInAppConverter();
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
