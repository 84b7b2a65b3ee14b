/*
 * Builds a new GoogleApiAvailabilityProvider for Toothpick on each request. Its constructor takes
 * no arguments, so nothing is read from the scope, and each flag reports that the class has no
 * scope, singleton or releasable annotation.
 */
package com.galvidex.textfree.call.util.googleplayservices;

import toothpick.Factory;
import toothpick.Scope;

public final class GoogleApiAvailabilityProvider__Factory implements Factory<GoogleApiAvailabilityProvider> {
  @Override
  public GoogleApiAvailabilityProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    return new GoogleApiAvailabilityProvider();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returning the given scope unchanged creates the instance in whichever scope asked for it.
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
