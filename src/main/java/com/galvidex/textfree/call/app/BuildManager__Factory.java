/*
 * A Toothpick factory for BuildManager, which has no dependencies, so creation is a plain
 * constructor call. Every annotation flag returns false, which marks the class as unscoped and
 * creates it in whatever scope asks.
 */
package com.galvidex.textfree.call.app;

import toothpick.Factory;
import toothpick.Scope;

public final class BuildManager__Factory implements Factory<BuildManager> {
  @Override
  public BuildManager createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new BuildManager();
  }

  /**
   * The requesting scope is returned as is, and no parent or named scope is chosen.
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
