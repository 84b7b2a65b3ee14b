/*
 * Builds a MissedCallNotificationPresenter for Toothpick, handing it whichever
 * MissedCallNotificationView the requesting scope resolves.
 */
package com.galvidex.textfree.call.notifications.missedcall.presentation;

import toothpick.Factory;
import toothpick.Scope;

public final class MissedCallNotificationPresenter__Factory implements Factory<MissedCallNotificationPresenter> {
  @Override
  public MissedCallNotificationPresenter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // MissedCallNotificationView is an interface, so the scope needs a binding for it, such as one
    // to MissedCallNotification, before this call resolves.
    missedcallview.MissedCallNotificationView param1 = targetScope.getInstance(missedcallview.MissedCallNotificationView.class);
    return new MissedCallNotificationPresenter(param1);
  }

  /**
   * The presenter is resolved in the caller's scope with no scope or singleton flags, so each
   * request gets a new presenter.
   */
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
