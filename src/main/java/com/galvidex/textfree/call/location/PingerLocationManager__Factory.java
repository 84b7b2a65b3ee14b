/*
 * Creates the PingerLocationManager singleton for Toothpick in the root scope, so the location it
 * holds is shared across every scope.
 */
package com.galvidex.textfree.call.location;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerLocationManager__Factory implements Factory<PingerLocationManager> {
  @Override
  public PingerLocationManager createInstance(Scope scope) {
    // The Context is also read from the root scope, so it must be bound there; a context bound
    // only in a child scope is not found.
    return new PingerLocationManager(getTargetScope(scope).getInstance(android.content.Context.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope.getRootScope();
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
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
