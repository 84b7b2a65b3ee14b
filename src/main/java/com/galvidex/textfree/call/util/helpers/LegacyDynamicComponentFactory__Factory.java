/*
 * Lets Toothpick build the singleton LegacyDynamicComponentFactory, passing the root scope's
 * Context and PingerLogger, in that order, to its two-argument constructor.
 */
package com.galvidex.textfree.call.util.helpers;

import toothpick.Factory;
import toothpick.Scope;

public final class LegacyDynamicComponentFactory__Factory implements Factory<LegacyDynamicComponentFactory> {
  @Override
  public LegacyDynamicComponentFactory createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    android.content.Context param1 = targetScope.getInstance(android.content.Context.class);
    com.galvidex.common.logger.PingerLogger param2 = targetScope.getInstance(com.galvidex.common.logger.PingerLogger.class);
    return new LegacyDynamicComponentFactory(param1, param2);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Resolving from the root gives one shared instance, so Context and PingerLogger must both be
    // bound in the root scope.
    return scope.getRootScope();
  }

  @Override
  public boolean hasScopeAnnotation() {
    // This is true together with the singleton flag below, which matches the root-scope target
    // above.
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
