/*
 * Supplies Toothpick with NotificationChannelProvider instances, each made by the no-argument
 * constructor without touching the scope.
 */
package com.galvidex.textfree.call.notifications;

import toothpick.Factory;
import toothpick.Scope;

public final class NotificationChannelProvider__Factory implements Factory<NotificationChannelProvider> {
  @Override
  public NotificationChannelProvider createInstance(Scope scope) {
    return new NotificationChannelProvider();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The instance belongs to the scope that asked for it, and because every annotation flag is
    // false, each request gets a new provider rather than a shared one.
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
