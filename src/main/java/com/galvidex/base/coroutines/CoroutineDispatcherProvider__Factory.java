/*
 * Creates CoroutineDispatcherProvider for Toothpick by calling its no-argument constructor.
 * getTargetScope returns the scope it is given, and every has…Annotation check returns false, so
 * Toothpick keeps no instance and each injection gets a fresh provider.
 */
package com.galvidex.base.coroutines;

import toothpick.Factory;
import toothpick.Scope;

public final class CoroutineDispatcherProvider__Factory implements Factory<CoroutineDispatcherProvider> {
  @Override
  public CoroutineDispatcherProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new CoroutineDispatcherProvider();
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
