/*
 * Builds a PermissionHelper from five collaborators looked up in the root of whichever scope asks
 * for it. Because the scope and singleton flags are both set, the injector keeps one instance in
 * that root scope and reuses it for later requests.
 */
package com.galvidex.base.permissions;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class PermissionHelper__Factory implements Factory<PermissionHelper> {
  @Override
  public Scope getTargetScope(Scope scope) {
    // Resolving against the root means every dependency below must be bound there; bindings that
    // exist only in a child scope are not seen.
    return scope.getRootScope();
  }

  @Override
  public PermissionHelper createInstance(Scope scope) {
    // Lookups are re-targeted first, so collaborators come from the same scope the instance will
    // live in.
    Scope targetScope = getTargetScope(scope);
    com.galvidex.utilities.navigation.NativeSettingsNavigator nativeSettingsNavigator = targetScope.getInstance(com.galvidex.utilities.navigation.NativeSettingsNavigator.class);
    com.galvidex.permissions.PermissionRequester permissionRequester = targetScope.getInstance(com.galvidex.permissions.PermissionRequester.class);
    com.galvidex.permissions.PermissionChecker permissionChecker = targetScope.getInstance(com.galvidex.permissions.PermissionChecker.class);
    com.galvidex.base.permissions.PingerPermissionGroupProvider permissionGroupProvider = targetScope.getInstance(com.galvidex.base.permissions.PingerPermissionGroupProvider.class);
    com.galvidex.base.ui.dialog.DialogHelper dialogHelper = targetScope.getInstance(com.galvidex.base.ui.dialog.DialogHelper.class);
    return new PermissionHelper(nativeSettingsNavigator, permissionRequester, permissionChecker, permissionGroupProvider, dialogHelper);
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    // Together with the singleton flag below, this ties the single instance to the scope returned
    // by getTargetScope.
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
}
