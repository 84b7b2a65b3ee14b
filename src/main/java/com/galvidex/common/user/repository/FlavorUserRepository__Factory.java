/*
 * Makes a FlavorUserRepository for Toothpick by calling its argument-free constructor. The
 * requesting scope is the target and every flag is false, so each request gets a new instance
 * rather than a shared one.
 */
package com.galvidex.common.user.repository;

import toothpick.Factory;
import toothpick.Scope;

public final class FlavorUserRepository__Factory implements Factory<FlavorUserRepository> {
  @Override
  public FlavorUserRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new FlavorUserRepository();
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
