/*
 * Builds a new CursorController for Toothpick on each request without resolving anything from the
 * scope.
 */
package com.galvidex.textfree.call.util.coredb;

import toothpick.Factory;
import toothpick.Scope;

public final class CursorController__Factory implements Factory<CursorController> {
  @Override
  public CursorController createInstance(Scope scope) {
    return new CursorController();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returning the given scope, with every annotation flag false, leaves the controller unscoped
    // and uncached.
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
