/*
 * Toothpick factory for GrantedPermissionsObservable, whose constructor takes nothing. The root
 * scope is its target and its scoped and singleton flags are set, so one instance lives there and
 * every injector shares the same flow of granted permissions.
 */
package com.galvidex.permissions;

import toothpick.Factory;
import toothpick.Scope;

public final class GrantedPermissionsObservable__Factory implements Factory<GrantedPermissionsObservable> {
  @Override
  public GrantedPermissionsObservable createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    return new GrantedPermissionsObservable();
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
