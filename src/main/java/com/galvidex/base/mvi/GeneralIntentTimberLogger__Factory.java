/*
 * One factory covers GeneralIntentTimberLogger for every intent type, so it is declared over the
 * wildcard type GeneralIntentTimberLogger<?> rather than a concrete intent.
 */
package com.galvidex.base.mvi;

import toothpick.Factory;
import toothpick.Scope;

/**
 * Builds GeneralIntentTimberLogger for Toothpick; it has no dependencies and is not scoped.
 */
public final class GeneralIntentTimberLogger__Factory implements Factory<GeneralIntentTimberLogger<?>> {
  @Override
  public GeneralIntentTimberLogger<?> createInstance(Scope scope) {
    // The logger keeps no state, so a new instance per request works for any intent type.
    return new GeneralIntentTimberLogger<>();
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
