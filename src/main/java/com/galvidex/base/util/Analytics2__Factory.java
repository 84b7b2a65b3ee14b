/*
 * Toothpick factory for Analytics2 that reads the Analytics it needs from the target scope and
 * passes it to the constructor. Since every annotation flag is false, the factory caches nothing,
 * and each createInstance call builds a fresh Analytics2.
 */
package com.galvidex.base.util;

import toothpick.Factory;
import toothpick.Scope;

public final class Analytics2__Factory implements Factory<Analytics2> {
  @Override
  public Analytics2 createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.analytics.Analytics param1 = targetScope.getInstance(com.galvidex.analytics.Analytics.class);
    return new Analytics2(param1);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // This returns the asking scope itself, so Analytics is looked up wherever the request is
    // made.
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
