/*
 * Builds a new DialogControllerImpl for Toothpick on each request. It has no dependencies, so the
 * scope is used only to pick the target.
 */
package com.galvidex.textfree.call.util.dialog;

import toothpick.Factory;
import toothpick.Scope;

public final class DialogControllerImpl__Factory implements Factory<DialogControllerImpl> {
  @Override
  public DialogControllerImpl createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    return new DialogControllerImpl();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * No scope or singleton flag is set, so instances are never shared between injections.
   */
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
