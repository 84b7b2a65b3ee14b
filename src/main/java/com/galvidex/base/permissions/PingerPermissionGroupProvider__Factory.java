/*
 * Builds a PingerPermissionGroupProvider for the Toothpick injector, fetching its SdkChecker and
 * reporting the provider as a scoped singleton.
 */
package com.galvidex.base.permissions;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerPermissionGroupProvider__Factory implements Factory<PingerPermissionGroupProvider> {
  @Override
  public PingerPermissionGroupProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.base.util.SdkChecker param1 = targetScope.getInstance(com.galvidex.base.util.SdkChecker.class);
    return new PingerPermissionGroupProvider(param1);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Whatever scope asks, both the instance and its SdkChecker come from the root scope, so every
    // child scope gets the one root-scoped provider.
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
