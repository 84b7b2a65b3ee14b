/*
 * Lets Toothpick build KeyboardUtils, whose constructor takes nothing. The target scope is the one
 * passed in and all five annotation flags are false, so no instance is shared or cached.
 */
package com.galvidex.utilities.keyboard;

import toothpick.Factory;
import toothpick.Scope;

public final class KeyboardUtils__Factory implements Factory<KeyboardUtils> {
  @Override
  public KeyboardUtils createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new KeyboardUtils();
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
