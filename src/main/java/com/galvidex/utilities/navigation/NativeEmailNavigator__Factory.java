/*
 * Lets Toothpick create NativeEmailNavigator through its empty constructor. getTargetScope hands
 * back the scope it was given, and no scope, singleton or releasable flag is set, so every request
 * receives a fresh, uncached instance.
 */
package com.galvidex.utilities.navigation;

import toothpick.Factory;
import toothpick.Scope;

public final class NativeEmailNavigator__Factory implements Factory<NativeEmailNavigator> {
  @Override
  public NativeEmailNavigator createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new NativeEmailNavigator();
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
