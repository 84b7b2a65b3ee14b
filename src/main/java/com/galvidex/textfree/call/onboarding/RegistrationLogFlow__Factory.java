/*
 * Builds the RegistrationLogFlow for Toothpick with the Analytics instance resolved in the root
 * scope.
 */
package com.galvidex.textfree.call.onboarding;

import toothpick.Factory;
import toothpick.Scope;

public final class RegistrationLogFlow__Factory implements Factory<RegistrationLogFlow> {
  @Override
  public RegistrationLogFlow createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.galvidex.analytics.Analytics param1 = targetScope.getInstance(com.galvidex.analytics.Analytics.class);
    return new RegistrationLogFlow(param1);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope.getRootScope();
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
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
