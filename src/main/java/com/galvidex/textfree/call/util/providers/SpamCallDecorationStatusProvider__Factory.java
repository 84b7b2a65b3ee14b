/*
 * Toothpick factory that builds SpamCallDecorationStatusProvider around a PermissionChecker,
 * leaving it unscoped.
 */
package com.galvidex.textfree.call.util.providers;

import toothpick.Factory;
import toothpick.Scope;

public final class SpamCallDecorationStatusProvider__Factory implements Factory<SpamCallDecorationStatusProvider> {
  @Override
  public SpamCallDecorationStatusProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // PermissionChecker is taken from the requesting scope, so the status reflects whichever
    // checker that scope or a parent binds; no instance is cached, and each injection builds a new
    // provider.
    return new SpamCallDecorationStatusProvider(targetScope.getInstance(com.galvidex.permissions.PermissionChecker.class));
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
