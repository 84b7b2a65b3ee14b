/*
 * Builds the PingerUncaughtExceptionHandler for Toothpick as a root-scope singleton, taking its
 * PingerLogger from the root scope too. One shared instance matters: setDefaultHandler stores the
 * handler to forward to in that instance, so a second instance would hold null and forward
 * nothing.
 */
package com.galvidex.common.logger;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerUncaughtExceptionHandler__Factory implements Factory<PingerUncaughtExceptionHandler> {
  @Override
  public PingerUncaughtExceptionHandler createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new PingerUncaughtExceptionHandler(targetScope.getInstance(PingerLogger.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope.getRootScope();
  }

  @Override
  public boolean hasScopeAnnotation() {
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
