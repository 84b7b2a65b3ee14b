/*
 * Builds a CarrierNumberProvider for Toothpick; the provider has no dependencies, so it is
 * constructed directly.
 */
package com.galvidex.textfree.call.carrier;

import toothpick.Factory;
import toothpick.Scope;

public final class CarrierNumberProvider__Factory implements Factory<CarrierNumberProvider> {
  @Override
  public CarrierNumberProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new CarrierNumberProvider();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Unscoped: every request in any scope gets a new provider, as all annotation flags below are
    // false.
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
