/*
 * Builds a new AndroidDeviceInformation per request from the Context in the requesting scope. It
 * skips getTargetScope, which returns that same scope anyway, and all flags are false since the
 * class has no scope or singleton annotation.
 */
package com.galvidex.common.util;

import toothpick.Factory;
import toothpick.Scope;

public final class AndroidDeviceInformation__Factory implements Factory<AndroidDeviceInformation> {
  @Override
  public AndroidDeviceInformation createInstance(Scope scope) {
    return new AndroidDeviceInformation(scope.getInstance(android.content.Context.class));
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
