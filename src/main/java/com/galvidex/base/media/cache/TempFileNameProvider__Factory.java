/*
 * Creates TempFileNameProvider for Toothpick with its no-argument constructor. It reports no scope
 * or singleton annotation, so every injection gets a new instance, including the one
 * MediaTempFileCache__Factory requests.
 */
package com.galvidex.base.media.cache;

import toothpick.Factory;
import toothpick.Scope;

public final class TempFileNameProvider__Factory implements Factory<TempFileNameProvider> {
  @Override
  public TempFileNameProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new TempFileNameProvider();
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
