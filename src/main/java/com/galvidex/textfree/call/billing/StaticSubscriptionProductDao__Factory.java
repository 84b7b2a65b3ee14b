/*
 * Creates StaticSubscriptionProductDao for Toothpick with its empty constructor, drawing nothing
 * from the scope.
 */
package com.galvidex.textfree.call.billing;

import toothpick.Factory;
import toothpick.Scope;

public final class StaticSubscriptionProductDao__Factory implements Factory<StaticSubscriptionProductDao> {
  @Override
  public StaticSubscriptionProductDao createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new StaticSubscriptionProductDao();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // No scope, singleton or releasable flag is set, so Toothpick builds a fresh instance for
    // every request instead of keeping one.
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
