/*
 * Lets Toothpick build an AreaCodeIntentProvider, which needs nothing injected, so createInstance
 * only calls its constructor. With every flag false, the provider is unscoped and each injection
 * gets a new one.
 */
package com.galvidex.textfree.call.registration.view;

import toothpick.Factory;
import toothpick.Scope;

public final class AreaCodeIntentProvider__Factory implements Factory<AreaCodeIntentProvider> {
  @Override
  public AreaCodeIntentProvider createInstance(Scope scope) {
    return new AreaCodeIntentProvider();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returning the caller's scope keeps the binding unscoped.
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
