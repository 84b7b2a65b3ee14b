/*
 * Toothpick factory for RequestPermissionWithCustomRationaleHandling. Its constructor takes no
 * arguments, so createInstance builds it directly without consulting any scope. No scope or
 * singleton flag is set, so each injection gets a new instance.
 */
package com.galvidex.permissions.usecases;

import toothpick.Factory;
import toothpick.Scope;

public final class RequestPermissionWithCustomRationaleHandling__Factory implements Factory<RequestPermissionWithCustomRationaleHandling> {
  @Override
  public RequestPermissionWithCustomRationaleHandling createInstance(Scope scope) {
    return new RequestPermissionWithCustomRationaleHandling();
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
