/*
 * A Toothpick factory that builds an AnalyticsWrapper, taking its Analytics from the scope it is
 * asked in. Every annotation flag is false, so Toothpick treats the wrapper as unscoped and
 * creates it in the requesting scope.
 */
package com.galvidex.textfree.call.analytics;

import toothpick.Factory;
import toothpick.Scope;

public final class AnalyticsWrapper__Factory implements Factory<AnalyticsWrapper> {
  @Override
  public AnalyticsWrapper createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Analytics is resolved from the same scope that asked, because getTargetScope returns that
    // scope unchanged.
    com.galvidex.analytics.Analytics param1 = targetScope.getInstance(com.galvidex.analytics.Analytics.class);
    return new AnalyticsWrapper(param1);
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
