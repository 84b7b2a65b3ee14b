/*
 * Toothpick builds InMemoryAppStateRepo once, with no dependencies, and keeps it in the root
 * scope, so every scope that asks receives that same instance.
 */
package com.galvidex.common.app.state.repository;

import toothpick.Factory;
import toothpick.Scope;

public final class InMemoryAppStateRepo__Factory implements Factory<InMemoryAppStateRepo> {

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope.getRootScope();
  }

  @Override
  public InMemoryAppStateRepo createInstance(Scope scope) {
    return new InMemoryAppStateRepo();
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    // True together with the root target scope, so the first instance built is kept and returned
    // for later lookups.
    return true;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }
}
