/*
 * Supplies Toothpick with Android10IncomingCallNotification instances, made by the no-argument
 * constructor; this class is one implementation a scope may bind for IncomingCallNotificationView.
 */
package com.galvidex.textfree.call.notifications.incomingcall.view;

import toothpick.Factory;
import toothpick.Scope;

public final class Android10IncomingCallNotification__Factory implements Factory<Android10IncomingCallNotification> {
  @Override
  public Android10IncomingCallNotification createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);

    return new Android10IncomingCallNotification();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The instance is created in the requesting scope, and the false flags below keep Toothpick
    // from caching it.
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
