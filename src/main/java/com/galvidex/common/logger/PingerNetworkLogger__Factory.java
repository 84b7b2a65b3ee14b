/*
 * Builds a PingerNetworkLogger for Toothpick around the scope's PingerLogger. It has no scope or
 * singleton annotation and targets the scope asked, so each injection gets a new wrapper, sharing
 * whatever PingerLogger the scope hands out.
 */
package com.galvidex.common.logger;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerNetworkLogger__Factory implements Factory<PingerNetworkLogger> {
  @Override
  public PingerNetworkLogger createInstance(Scope scope) {
    return new PingerNetworkLogger(scope.getInstance(com.galvidex.common.logger.PingerLogger.class));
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
