/*
 * Toothpick factory for NativeSettingsStarter, which is built with no arguments.
 */
package com.galvidex.textfree.call.util.navigation;

import toothpick.Factory;
import toothpick.Scope;

public final class NativeSettingsStarter__Factory implements Factory<NativeSettingsStarter> {
  @Override
  public NativeSettingsStarter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    return new NativeSettingsStarter();
  }

  /**
   * The target scope is the requesting one and the flags below are all false, so the starter is
   * unscoped and a new one is made for every injection.
   */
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
