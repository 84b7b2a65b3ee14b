/*
 * Supplies Toothpick with LimitedStateNotification instances, built by the no-argument
 * constructor, so no dependency is resolved from the scope.
 */
package com.galvidex.textfree.call.notifications.limitedstate.view;

import toothpick.Factory;
import toothpick.Scope;

public final class LimitedStateNotification__Factory implements Factory<LimitedStateNotification> {
  @Override
  public LimitedStateNotification createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    return new LimitedStateNotification();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The target is the caller's scope, and since no scope, singleton or releasable annotation is
    // reported, each request gets a fresh instance.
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
