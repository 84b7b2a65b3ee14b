/*
 * Toothpick factory for RequestPermissionShowingDeniedAndRationaleDialogs. It takes a
 * PermissionRequester, a PermissionHelper and a DialogHelper from the given scope and passes them
 * to the constructor. With no scope or singleton flag set, each injection gets a new instance.
 */
package com.galvidex.permissions.usecases;

import toothpick.Factory;
import toothpick.Scope;

public final class RequestPermissionShowingDeniedAndRationaleDialogs__Factory implements Factory<RequestPermissionShowingDeniedAndRationaleDialogs> {
  @Override
  public RequestPermissionShowingDeniedAndRationaleDialogs createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new RequestPermissionShowingDeniedAndRationaleDialogs(
        targetScope.getInstance(com.galvidex.permissions.PermissionRequester.class),
        targetScope.getInstance(com.galvidex.base.permissions.PermissionHelper.class),
        targetScope.getInstance(com.galvidex.base.ui.dialog.DialogHelper.class)
    );
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The scope that was asked for is used as it is, so a child scope's bindings for these three
    // types come before the root's.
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
