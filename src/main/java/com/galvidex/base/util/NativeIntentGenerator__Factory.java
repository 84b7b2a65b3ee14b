/*
 * Toothpick factory for NativeIntentGenerator that resolves the PingerFileProvider used for camera
 * output URIs from the target scope and hands it to the constructor. No annotation flag is set, so
 * the factory holds no instance and builds a new generator on each call.
 */
package com.galvidex.base.util;

import toothpick.Factory;
import toothpick.Scope;

public final class NativeIntentGenerator__Factory implements Factory<NativeIntentGenerator> {
  @Override
  public NativeIntentGenerator createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new NativeIntentGenerator(
        targetScope.getInstance(com.galvidex.utilities.file.PingerFileProvider.class)
    );
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // PingerFileProvider is resolved from the scope that asks, not from the root.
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
