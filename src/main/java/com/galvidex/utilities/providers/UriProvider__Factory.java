/*
 * Lets Toothpick build UriProvider with its empty constructor. getTargetScope returns the scope it
 * was given and all annotation flags are false, so instances are neither scoped nor cached.
 */
package com.galvidex.utilities.providers;

import toothpick.Factory;
import toothpick.Scope;

public final class UriProvider__Factory implements Factory<UriProvider> {
  @Override
  public UriProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new UriProvider();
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
