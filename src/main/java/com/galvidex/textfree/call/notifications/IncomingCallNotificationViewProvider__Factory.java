/*
 * Supplies Toothpick with IncomingCallNotificationViewProvider instances, each built around the
 * IncomingCallNotificationView that the requesting scope resolves.
 */
package com.galvidex.textfree.call.notifications;

import toothpick.Factory;
import toothpick.Scope;

public final class IncomingCallNotificationViewProvider__Factory implements Factory<IncomingCallNotificationViewProvider> {
  @Override
  public IncomingCallNotificationViewProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The view interface must have a binding in the scope or one of its parents, or this lookup
    // fails and no provider is created. The implementation that arrives, such as
    // Android10IncomingCallNotification, depends on that binding.
    com.galvidex.textfree.call.notifications.incomingcall.presentation.IncomingCallNotificationView param1 = targetScope.getInstance(com.galvidex.textfree.call.notifications.incomingcall.presentation.IncomingCallNotificationView.class);
    return new IncomingCallNotificationViewProvider(param1);
  }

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
