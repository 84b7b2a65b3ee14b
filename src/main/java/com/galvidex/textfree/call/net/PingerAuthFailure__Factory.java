/*
 * Builds a new PingerAuthFailure on each lookup, resolving both dependencies from the scope it is
 * given.
 */
package com.galvidex.textfree.call.net;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerAuthFailure__Factory implements Factory<PingerAuthFailure> {
  @Override
  public PingerAuthFailure createInstance(Scope scope) {
    // The preferences are looked up under the SettingsName qualifier's name, matching the
    // constructor parameter's annotation, so the settings binding is used rather than an unnamed
    // one.
    return new PingerAuthFailure(scope.getInstance(com.galvidex.common.store.SharedPreferencesWrapper.class, "com.galvidex.common.store.SettingsName"), scope.getInstance(logout.LogoutListener.class));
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
