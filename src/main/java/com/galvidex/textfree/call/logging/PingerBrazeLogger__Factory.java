/*
 * Lets Toothpick build a PingerBrazeLogger from the PingerLogger bound in the requesting scope.
 * getTargetScope returns that scope unchanged, and the logger writes brand-message events and the
 * advertising id through it.
 */
package com.galvidex.textfree.call.logging;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerBrazeLogger__Factory implements Factory<PingerBrazeLogger> {
  @Override
  public PingerBrazeLogger createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.common.logger.PingerLogger p0 = targetScope.getInstance(com.galvidex.common.logger.PingerLogger.class);
    return new PingerBrazeLogger(p0);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Every flag returns false, so Toothpick sees no scope, singleton or releasable annotation on
   * the class.
   */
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
