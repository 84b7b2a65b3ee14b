/*
 * Supplies Toothpick with MessagesNotificationViewProvider instances, each wrapping the
 * MessageNotificationView resolved from the requesting scope.
 */
package com.galvidex.textfree.call.notifications.messages.presentation;

import toothpick.Factory;
import toothpick.Scope;

public final class MessagesNotificationViewProvider__Factory implements Factory<MessagesNotificationViewProvider> {
  @Override
  public MessagesNotificationViewProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // MessageNotificationView is an interface, so the scope chain needs a binding for it, such as
    // MessageNotification, or this lookup fails. The provider keeps the view it was built with and
    // returns that same view from get.
    com.galvidex.textfree.call.notifications.messages.presentation.MessageNotificationView param1 = targetScope.getInstance(com.galvidex.textfree.call.notifications.messages.presentation.MessageNotificationView.class);
    return new MessagesNotificationViewProvider(param1);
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
