/*
 * Supplies Toothpick with AccountHoldNotification instances through the no-argument constructor;
 * the scope is not consulted for dependencies.
 */
package com.galvidex.textfree.call.notifications.accounthold.view;

import toothpick.Factory;
import toothpick.Scope;

public final class AccountHoldNotification__Factory implements Factory<AccountHoldNotification> {
  @Override
  public AccountHoldNotification createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    return new AccountHoldNotification();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returning the given scope and false for every annotation flag means each request creates a
    // new instance, not one held by a scope.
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
