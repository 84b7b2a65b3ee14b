/*
 * Toothpick factory for AddressingPreferences. createInstance wraps the named settings wrapper
 * taken from the root scope, and the singleton and scope flags keep a single instance there.
 */
package com.galvidex.common.store.preferences;

import com.galvidex.common.store.SharedPreferencesWrapper;

import toothpick.Factory;
import toothpick.Scope;

public final class AddressingPreferences__Factory implements Factory<AddressingPreferences> {

  @Override
  public Scope getTargetScope(Scope scope) {
    // The root scope is used even when a narrower scope makes the request, so the instance
    // outlives child scopes.
    return scope.getRootScope();
  }

  @Override
  public AddressingPreferences createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The name must match the wrapper binding exactly. Other preference factories ask for this
    // name too, so they all go through the same wrapper.
    SharedPreferencesWrapper localSharedPreferencesWrapper = targetScope.getInstance(SharedPreferencesWrapper.class, "com.galvidex.common.store.SettingsName");
    return new AddressingPreferences(localSharedPreferencesWrapper);
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // Because this is true, createInstance runs once per root scope and later requests receive the
    // cached object.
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
