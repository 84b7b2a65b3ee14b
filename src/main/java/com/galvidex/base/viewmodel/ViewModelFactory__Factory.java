/*
 * Toothpick factory for ViewModelFactory that takes the Application from the root scope and builds
 * one instance. The scope and singleton flags make Toothpick keep that instance in the root scope,
 * so the whole app shares the same ViewModelFactory.
 */
package com.galvidex.base.viewmodel;

import toothpick.Factory;
import toothpick.Scope;

public final class ViewModelFactory__Factory implements Factory<ViewModelFactory> {
  @Override
  public ViewModelFactory createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    android.app.Application param1 = targetScope.getInstance(android.app.Application.class);
    return new ViewModelFactory(param1);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The root scope is used whichever scope asks, so the one instance and its Application do not
    // depend on the asker.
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
