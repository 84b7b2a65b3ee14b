/*
 * Builds a BillingAnalytics for the Toothpick injector by fetching its five collaborators from the
 * scope it is given and passing them to the constructor.
 */
package com.galvidex.textfree.call.billing;

import com.galvidex.textfree.call.analytics.AnalyticsWrapper;
import com.galvidex.textfree.call.logging.LogUtil;
import com.galvidex.textfree.call.logging.PingerAdjustLogger;
import com.galvidex.textfree.call.util.FirebaseAnalyticsEventsLogger;

import toothpick.Factory;
import toothpick.Scope;

import infobar.InfoBarSource;

public final class BillingAnalytics__Factory implements Factory<BillingAnalytics> {
  @Override
  @SuppressWarnings("unchecked")
  public BillingAnalytics createInstance(Scope scope) {
    // The five lookups run in constructor parameter order (AnalyticsWrapper,
    // FirebaseAnalyticsEventsLogger, PingerAdjustLogger, LogUtil, InfoBarSource). Each goes
    // through getTargetScope, which returns the caller's scope unchanged.
    com.galvidex.textfree.call.billing.BillingAnalytics target = new com.galvidex.textfree.call.billing.BillingAnalytics(getTargetScope(scope).getInstance(AnalyticsWrapper.class), getTargetScope(scope).getInstance(com.galvidex.textfree.call.util.FirebaseAnalyticsEventsLogger.class), getTargetScope(scope).getInstance(PingerAdjustLogger.class), getTargetScope(scope).getInstance(LogUtil.class), getTargetScope(scope).getInstance(infobar.InfoBarSource.class));
    return target;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * All five annotation flags return false, so the factory declares no scope, singleton or
   * releasable behavior for what it builds.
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
