/*
 * Creates UpgradeHandler for Toothpick with its no-argument constructor, drawing nothing from the
 * scope.
 */
package com.galvidex.textfree.call.app;

import toothpick.Factory;
import toothpick.Scope;

public final class UpgradeHandler__Factory implements Factory<UpgradeHandler> {

  @Override
  public UpgradeHandler createInstance(Scope scope) {
    scope = getTargetScope(scope);
    return new UpgradeHandler();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // With the scope and singleton flags false, Toothpick keeps no instance and builds a new
    // handler per request.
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
