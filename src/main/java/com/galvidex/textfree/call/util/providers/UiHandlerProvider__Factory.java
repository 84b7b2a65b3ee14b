/*
 * Toothpick factory for UiHandlerProvider, which is built with no arguments.
 */
package com.galvidex.textfree.call.util.providers;

import toothpick.Factory;
import toothpick.Scope;

public final class UiHandlerProvider__Factory implements Factory<UiHandlerProvider> {
  @Override
  public UiHandlerProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new UiHandlerProvider();
  }

  /**
   * Unscoped, so each injection makes a new provider with its own main-looper Handler, and
   * callbacks posted through one instance can only be removed through that same instance.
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
