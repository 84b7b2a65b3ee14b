/*
 * Lets Toothpick create NativeSettingsNavigator, handing it the Context found in the scope it is
 * asked in. That scope is also the target, and with every annotation flag false the factory caches
 * nothing.
 */
package com.galvidex.utilities.navigation;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;

public final class NativeSettingsNavigator__Factory implements Factory<NativeSettingsNavigator> {
  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public NativeSettingsNavigator createInstance(Scope scope) {
    return new NativeSettingsNavigator(getTargetScope(scope).getInstance(Context.class));
  }

  /**
   * Because the class is unscoped, any scope that binds a Context can inject it.
   */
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
