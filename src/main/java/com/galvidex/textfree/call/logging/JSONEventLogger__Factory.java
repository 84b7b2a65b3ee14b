/*
 * Lets Toothpick build a JSONEventLogger, handing it the PingerLogger bound in the requesting
 * scope. getTargetScope returns that scope unchanged, so the lookup starts there.
 */
package com.galvidex.textfree.call.logging;

import toothpick.Factory;
import toothpick.Scope;

public final class JSONEventLogger__Factory implements Factory<JSONEventLogger> {
  @Override
  public JSONEventLogger createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new JSONEventLogger(targetScope.getInstance(com.galvidex.common.logger.PingerLogger.class));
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
