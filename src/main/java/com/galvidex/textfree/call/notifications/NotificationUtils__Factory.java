/*
 * Supplies Toothpick with NotificationUtils instances; the constructor has no parameters, so
 * nothing is resolved from the scope.
 */
package com.galvidex.textfree.call.notifications;

import toothpick.Factory;
import toothpick.Scope;

public final class NotificationUtils__Factory implements Factory<NotificationUtils> {
  @Override
  public NotificationUtils createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    return new NotificationUtils();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The given scope is the target, and the false flags below mean a new NotificationUtils is
    // made on each request instead of one shared copy.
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
