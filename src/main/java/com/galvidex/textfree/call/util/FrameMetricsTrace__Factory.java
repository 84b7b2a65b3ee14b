/*
 * Builds a FrameMetricsTrace for Toothpick from five dependencies in the requesting scope: the app
 * logger, the log aggregator, the analytics preferences, the UI handler provider and the system
 * time provider. Every flag method returns false, so the factory declares no scope, singleton or
 * releasable binding.
 */
package com.galvidex.textfree.call.util;

import com.galvidex.common.logger.LogAggregator;
import com.galvidex.common.logger.PingerLogger;
import com.galvidex.common.store.preferences.AnalyticsPreferences;
import com.galvidex.textfree.call.util.providers.UiHandlerProvider;
import com.galvidex.utilities.time.SystemTimeProvider;

import toothpick.Factory;
import toothpick.Scope;

public final class FrameMetricsTrace__Factory implements Factory<FrameMetricsTrace> {
  @Override
  public FrameMetricsTrace createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Arguments are resolved left to right in constructor order, so a change to the constructor's
    // parameters means changing this call to match.
    return new FrameMetricsTrace(targetScope.getInstance(PingerLogger.class), targetScope.getInstance(LogAggregator.class), targetScope.getInstance(AnalyticsPreferences.class), targetScope.getInstance(UiHandlerProvider.class), targetScope.getInstance(SystemTimeProvider.class));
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
