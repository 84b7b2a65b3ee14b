/*
 * Builds a new CoreDbHandler for Toothpick on each request. The class has no dependencies and no
 * state, so instances are interchangeable.
 */
package com.galvidex.textfree.call.util.coredb;

import toothpick.Factory;
import toothpick.Scope;

public final class CoreDbHandler__Factory implements Factory<CoreDbHandler> {
  @Override
  public CoreDbHandler createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new CoreDbHandler();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The requesting scope is used as it is, and no scope or singleton flag is set.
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
