/*
 * An AdjustLoggingHtmlInAppMessageActionHandler is built per request from a PingerAdjustLogger and
 * an AnalyticsWrapper found in the requesting scope. All flags are false, so nothing is cached.
 */
package com.galvidex.common.braze.logging;

import toothpick.Factory;
import toothpick.Scope;

public final class AdjustLoggingHtmlInAppMessageActionHandler__Factory implements Factory<AdjustLoggingHtmlInAppMessageActionHandler> {
  @Override
  public AdjustLoggingHtmlInAppMessageActionHandler createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.textfree.call.logging.PingerAdjustLogger param1 = targetScope.getInstance(com.galvidex.textfree.call.logging.PingerAdjustLogger.class);
    com.galvidex.textfree.call.analytics.AnalyticsWrapper param2 = targetScope.getInstance(com.galvidex.textfree.call.analytics.AnalyticsWrapper.class);
    return new AdjustLoggingHtmlInAppMessageActionHandler(param1, param2);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The caller's scope is the target. When the root-scope singleton
    // PingerCustomBrazeHtmlInAppMessageActionListener asks, that is the root scope, so the lookups
    // happen there.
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
