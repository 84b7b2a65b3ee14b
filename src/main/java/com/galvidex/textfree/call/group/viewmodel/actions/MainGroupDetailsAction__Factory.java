/*
 * Builds the main group details action for Toothpick around a lazy handle to the load action.
 */
package com.galvidex.textfree.call.group.viewmodel.actions;

import toothpick.Factory;
import toothpick.Scope;

public final class MainGroupDetailsAction__Factory implements Factory<MainGroupDetailsAction> {
  @Override
  public MainGroupDetailsAction createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // getLazy defers building the load action, with its converter, use case and reducer factory,
    // until the handle is first read, and then returns that same instance.
    return new MainGroupDetailsAction(targetScope.getLazy(LoadGroupDetailsAction.class));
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
