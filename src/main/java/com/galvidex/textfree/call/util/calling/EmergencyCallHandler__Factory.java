/*
 * Builds a new EmergencyCallHandler for Toothpick on each request. It has no dependencies, so
 * nothing is resolved from the scope.
 */
package com.galvidex.textfree.call.util.calling;

import toothpick.Factory;
import toothpick.Scope;

public final class EmergencyCallHandler__Factory implements Factory<EmergencyCallHandler> {
  @Override
  public EmergencyCallHandler createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new EmergencyCallHandler();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * The handler is unscoped and not a singleton; it holds no state, so separate instances behave
   * the same.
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
