/*
 * Builds a PresentationBenchmarkingUtility for Toothpick from the log aggregator, the crash logger
 * and the system time provider, each resolved in the requesting scope. Every flag method returns
 * false, so the factory declares no scope, singleton or releasable binding.
 */
package com.galvidex.textfree.call.util;

import toothpick.Factory;
import toothpick.Scope;

public final class PresentationBenchmarkingUtility__Factory implements Factory<PresentationBenchmarkingUtility> {
  @Override
  public PresentationBenchmarkingUtility createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.common.logger.LogAggregator p0 = targetScope.getInstance(com.galvidex.common.logger.LogAggregator.class);
    com.galvidex.base.util.CrashlyticsLogger p1 = targetScope.getInstance(com.galvidex.base.util.CrashlyticsLogger.class);
    com.galvidex.utilities.time.SystemTimeProvider p2 = targetScope.getInstance(com.galvidex.utilities.time.SystemTimeProvider.class);
    // The three resolved values are passed in constructor order, so a change to the constructor
    // must be matched here.
    return new PresentationBenchmarkingUtility(p0, p1, p2);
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
