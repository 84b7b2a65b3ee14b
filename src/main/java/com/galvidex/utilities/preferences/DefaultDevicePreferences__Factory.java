/*
 * Lets Toothpick build DefaultDevicePreferences with its empty constructor. The class is unscoped:
 * the caller's scope is the target and every flag is false, so each instance this factory makes is
 * new, including the ones the root-scoped phone number factories request.
 */
package com.galvidex.utilities.preferences;

import toothpick.Factory;
import toothpick.Scope;

public final class DefaultDevicePreferences__Factory implements Factory<DefaultDevicePreferences> {
  @Override
  public DefaultDevicePreferences createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new DefaultDevicePreferences();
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
