/*
 * Lets Toothpick build VerticalServiceCodeUtils with its empty constructor and share it app-wide.
 * Each request is redirected to the root scope, whose true scope and singleton flags make it store
 * the first instance and return that instance afterward.
 */
package com.galvidex.utilities.phonenumber;

import toothpick.Factory;
import toothpick.Scope;

public final class VerticalServiceCodeUtils__Factory implements Factory<VerticalServiceCodeUtils> {
  @Override
  public VerticalServiceCodeUtils createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new VerticalServiceCodeUtils();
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
