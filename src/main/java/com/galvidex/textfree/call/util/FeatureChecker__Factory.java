/*
 * Builds a FeatureChecker for Toothpick from the flavor profile bound in the requesting scope.
 * Every flag method returns false, so the factory asks for no scope, singleton or release
 * handling.
 */
package com.galvidex.textfree.call.util;

import toothpick.Factory;
import toothpick.Scope;

public final class FeatureChecker__Factory implements Factory<FeatureChecker> {
  @Override
  public FeatureChecker createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    return new FeatureChecker(targetScope.getInstance(com.galvidex.common.bean.FlavorProfile.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Dependencies come from the scope passed in, not from the root scope.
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
