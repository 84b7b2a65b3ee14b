/*
 * Toothpick factory for AndroidPermissionRequester. It resolves a PermissionChecker, a
 * GrantedPermissionsObservable and a PermissionGrantedListener, in constructor order. The scoped
 * and singleton flags keep one requester in the root scope, which every injector then shares.
 */
package com.galvidex.permissions;

import toothpick.Factory;
import toothpick.Scope;

public final class AndroidPermissionRequester__Factory implements Factory<AndroidPermissionRequester> {
  @Override
  public AndroidPermissionRequester createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.permissions.PermissionChecker param1 = targetScope.getInstance(com.galvidex.permissions.PermissionChecker.class);
    com.galvidex.permissions.GrantedPermissionsObservable param2 = targetScope.getInstance(com.galvidex.permissions.GrantedPermissionsObservable.class);
    com.galvidex.permissions.PermissionGrantedListener param3 = targetScope.getInstance(com.galvidex.permissions.PermissionGrantedListener.class);
    return new AndroidPermissionRequester(param1, param2, param3);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // All three dependencies are looked up in the root scope, not in the scope that was asked for,
    // so a binding made only in a child scope is never used here.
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
