/*
 * Builds a new BrazeUpsellLogger for Toothpick on each call. Its AnalyticsWrapper and
 * LogAggregator come from the given scope, in the constructor's order. Every annotation flag
 * returns false, so no instance is cached.
 */
package com.galvidex.textfree.call.upsellsubscription.logging;

import toothpick.Factory;
import toothpick.Scope;

public final class BrazeUpsellLogger__Factory implements Factory<BrazeUpsellLogger> {
  @Override
  public BrazeUpsellLogger createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.textfree.call.analytics.AnalyticsWrapper param1 = targetScope.getInstance(com.galvidex.textfree.call.analytics.AnalyticsWrapper.class);
    com.galvidex.common.logger.LogAggregator param2 = targetScope.getInstance(com.galvidex.common.logger.LogAggregator.class);
    return new BrazeUpsellLogger(param1, param2);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The scope passed in is used as is for the lookups.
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
