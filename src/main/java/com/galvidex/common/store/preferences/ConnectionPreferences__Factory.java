/*
 * Toothpick factory for ConnectionPreferences. It resolves the settings-named wrapper from the
 * root scope, wraps it, and reports singleton and scope annotations so one instance is shared
 * application-wide.
 */
package com.galvidex.common.store.preferences;

import com.galvidex.common.store.SharedPreferencesWrapper;

import toothpick.Factory;
import toothpick.Scope;

public final class ConnectionPreferences__Factory implements Factory<ConnectionPreferences> {

  @Override
  public Scope getTargetScope(Scope scope) {
    // The root scope is chosen regardless of the requesting scope, so closing a child scope does
    // not discard this object.
    return scope.getRootScope();
  }

  @Override
  public ConnectionPreferences createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The lookup requires a wrapper bound under exactly this name. AddressingPreferences and
    // DevicePreferences use the same name, so they share that wrapper.
    SharedPreferencesWrapper localSharedPreferencesWrapper = targetScope.getInstance(SharedPreferencesWrapper.class, "com.galvidex.common.store.SettingsName");
    return new ConnectionPreferences(localSharedPreferencesWrapper);
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // A true value here makes Toothpick cache the first instance in the root scope instead of
    // rebuilding it.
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
