/*
 * Toothpick factory for SdkChecker that calls its no-argument constructor. It needs nothing from
 * the target scope, and because every annotation flag is false, each createInstance call yields a
 * separate SdkChecker.
 */
package com.galvidex.base.util;

import toothpick.Factory;
import toothpick.Scope;

public final class SdkChecker__Factory implements Factory<SdkChecker> {
  @Override
  public SdkChecker createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new SdkChecker();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // This returns the asking scope unchanged, because SdkChecker is not tied to any scope.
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
