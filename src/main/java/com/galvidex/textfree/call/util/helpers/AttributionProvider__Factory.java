/*
 * Creates an AttributionProvider for Toothpick with no dependencies. The provider returns null for
 * every address and keeps no state, so each request simply gets a new one in the asking scope.
 */
package com.galvidex.textfree.call.util.helpers;

import toothpick.Factory;
import toothpick.Scope;

public final class AttributionProvider__Factory implements Factory<AttributionProvider> {
  @Override
  public AttributionProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new AttributionProvider();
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
