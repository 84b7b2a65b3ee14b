/*
 * Makes a PingerAppLauncher for Toothpick, without caching it, from the Application bound in or
 * above the requesting scope. Every flag is false, so each request creates a new launcher.
 */
package com.galvidex.common.util;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerAppLauncher__Factory implements Factory<PingerAppLauncher> {
  @Override
  public PingerAppLauncher createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The Application, not a plain Context, is fetched because the launcher's constructor takes
    // that type.
    android.app.Application param1 = targetScope.getInstance(android.app.Application.class);
    return new PingerAppLauncher(param1);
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
