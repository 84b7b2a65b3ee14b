/*
 * Lets Toothpick create TFSupportClassProvider, which takes no constructor arguments. All flags
 * are false, so the provider is not scoped and every injection gets a new one.
 */
package com.galvidex.textfree.call.support;

import toothpick.Factory;
import toothpick.Scope;

public final class TFSupportClassProvider__Factory implements Factory<TFSupportClassProvider> {
  @Override
  public TFSupportClassProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new TFSupportClassProvider();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returning the caller's scope keeps the provider unscoped.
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
