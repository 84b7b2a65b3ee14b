/*
 * Builds the one PingerDateUtils kept in the root scope. It needs nothing from the scope, and the
 * class has no fields, so the singleton flags only spare repeated construction; there is no data
 * to share.
 */
package com.galvidex.utilities.date;

import toothpick.Factory;
import toothpick.Scope;

public final class PingerDateUtils__Factory implements Factory<PingerDateUtils> {
  @Override
  public PingerDateUtils createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new PingerDateUtils();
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
