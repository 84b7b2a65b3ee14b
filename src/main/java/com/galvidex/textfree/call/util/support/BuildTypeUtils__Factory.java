/*
 * Toothpick factory for BuildTypeUtils, which is built with no arguments.
 */
package com.galvidex.textfree.call.util.support;

import toothpick.Factory;
import toothpick.Scope;

public final class BuildTypeUtils__Factory implements Factory<BuildTypeUtils> {
  @Override
  public BuildTypeUtils createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new BuildTypeUtils();
  }

  /**
   * The requesting scope is the target and every annotation flag is false, so each injection
   * constructs a new BuildTypeUtils instead of sharing a cached one.
   */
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
