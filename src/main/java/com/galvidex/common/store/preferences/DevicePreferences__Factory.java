/*
 * Toothpick factory for DevicePreferences. It builds the object on the settings-named wrapper from
 * the root scope, and its true singleton and scope flags keep one shared instance.
 */
package com.galvidex.common.store.preferences;

import com.galvidex.common.store.SharedPreferencesWrapper;

import toothpick.Factory;
import toothpick.Scope;

public final class DevicePreferences__Factory implements Factory<DevicePreferences> {

  @Override
  public Scope getTargetScope(Scope scope) {
    // The root scope is returned so the instance and its wrapper live there, not in whatever child
    // scope requested them.
    return scope.getRootScope();
  }

  @Override
  public DevicePreferences createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The name must match the wrapper binding. The other non-persistent preference factories
    // request it as well, so they share that wrapper.
    SharedPreferencesWrapper localSharedPreferencesWrapper = targetScope.getInstance(SharedPreferencesWrapper.class, "com.galvidex.common.store.SettingsName");
    return new DevicePreferences(localSharedPreferencesWrapper);
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // Since this is true, Toothpick calls createInstance once per root scope and reuses the
    // result.
    return true;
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
    return true;
  }
}
