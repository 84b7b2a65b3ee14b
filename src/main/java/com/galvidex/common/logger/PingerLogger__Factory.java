/*
 * Builds the PingerLogger for Toothpick. It reports the scope and singleton annotations and
 * targets the root scope, so a single injected logger is kept at the top of the scope tree and
 * every child scope is handed that same one.
 */
package com.galvidex.common.logger;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerLogger__Factory implements Factory<PingerLogger> {
  @Override
  public PingerLogger createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new PingerLogger();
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
