/*
 * Toothpick factory for AndroidPermissionChecker. It takes a Context and a PermissionGroupProvider
 * from the scope and passes them to the constructor in that order. No scope or singleton flag is
 * set, so each injection builds a new checker.
 */
package com.galvidex.permissions;

import toothpick.Factory;
import toothpick.Scope;

public final class AndroidPermissionChecker__Factory implements Factory<AndroidPermissionChecker> {
  @Override
  public AndroidPermissionChecker createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    android.content.Context param1 = targetScope.getInstance(android.content.Context.class);
    com.galvidex.permissions.PermissionGroupProvider param2 = targetScope.getInstance(com.galvidex.permissions.PermissionGroupProvider.class);
    return new AndroidPermissionChecker(param1, param2);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The scope that was asked for is used as it is, so bindings in a child scope are seen first.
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
