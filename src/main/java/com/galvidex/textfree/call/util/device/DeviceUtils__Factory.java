/*
 * Builds a new DeviceUtils for Toothpick with the Context found in the requesting scope.
 */
package com.galvidex.textfree.call.util.device;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;

public final class DeviceUtils__Factory implements Factory<DeviceUtils> {
  @Override
  public DeviceUtils createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The Context comes from whichever scope asked for it, and getDeviceType later reads that
    // Context's configuration.
    Context context = targetScope.getInstance(Context.class);
    return new DeviceUtils(context);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * Nothing is cached, so each request gets a new instance.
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
