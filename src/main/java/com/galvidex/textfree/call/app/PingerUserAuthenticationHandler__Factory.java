/*
 * A Toothpick factory for PingerUserAuthenticationHandler. The handler takes no constructor
 * parameters, so creating it is a single constructor call. The flags report no scope, singleton or
 * releasable annotation, so the handler is created in the requesting scope.
 */
package com.galvidex.textfree.call.app;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerUserAuthenticationHandler__Factory implements Factory<PingerUserAuthenticationHandler> {
  @Override
  public PingerUserAuthenticationHandler createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    return new PingerUserAuthenticationHandler();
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
