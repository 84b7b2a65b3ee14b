/*
 * A BrazeInstanceProvider is built with no arguments each time one is requested. All flags are
 * false, so no instance is kept in any scope.
 */
package com.galvidex.common.braze;

import toothpick.Factory;
import toothpick.Scope;

public final class BrazeInstanceProvider__Factory implements Factory<BrazeInstanceProvider> {
  @Override
  public BrazeInstanceProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Each call returns a separate object, so any state it holds is not shared between injection
    // points.
    return new BrazeInstanceProvider();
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
