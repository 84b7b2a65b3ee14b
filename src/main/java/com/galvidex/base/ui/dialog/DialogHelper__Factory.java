/*
 * Builds a DialogHelper for the Toothpick injector. With no constructor arguments and every
 * annotation flag false, each request gets a fresh, unscoped helper in the scope that asked.
 */
package com.galvidex.base.ui.dialog;

import toothpick.Factory;
import toothpick.Scope;

public final class DialogHelper__Factory implements Factory<DialogHelper> {
  @Override
  public DialogHelper createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new DialogHelper();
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
