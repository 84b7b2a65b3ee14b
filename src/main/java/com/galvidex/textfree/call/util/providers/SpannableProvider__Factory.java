/*
 * Toothpick factory for SpannableProvider, which is constructed with no arguments.
 */
package com.galvidex.textfree.call.util.providers;

import toothpick.Factory;
import toothpick.Scope;

public final class SpannableProvider__Factory implements Factory<SpannableProvider> {
  @Override
  public SpannableProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new SpannableProvider();
  }

  /**
   * The requesting scope is the target and all annotation flags are false, so SpannableProvider is
   * unscoped and each injection receives a new instance.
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
