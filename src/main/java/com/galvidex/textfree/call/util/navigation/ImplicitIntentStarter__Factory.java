/*
 * Toothpick factory that constructs ImplicitIntentStarter through its no-argument constructor.
 */
package com.galvidex.textfree.call.util.navigation;

import toothpick.Factory;
import toothpick.Scope;

public final class ImplicitIntentStarter__Factory implements Factory<ImplicitIntentStarter> {
  @Override
  public ImplicitIntentStarter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new ImplicitIntentStarter();
  }

  /**
   * Bound to the requesting scope with every annotation flag false, so the type is unscoped and
   * never cached, and each injection gets its own instance.
   */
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
